/*
 * Unity activity that runs the EltaTor SDK and relays its results to the game through one
 * EltaTorCallback. onCreate requests the required start permissions. Once they are granted, and if
 * the SDK does not report itself initialized, it starts the SDK with a listener that forwards
 * init, login, logout, account-switch and pay results to the static callback. The game registers
 * that callback with Init, then calls the public action methods, several of which build SDK
 * parameter objects from string maps on the UI thread. Lifecycle, activity-result and permission
 * events go to the SDK, with ImageBridge given the first chance at results and permission answers.
 */
package cn.selletra.tanwanbridge;

import android.content.Intent;
import android.os.Bundle;

import cn.selletra.image.ImageBridge;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.haiwai.TwCallBack;
import com.eltator.mobile.net.model.TwFireBaseData;
import com.eltator.mobile.net.model.TwPayParams;
import com.eltator.mobile.net.model.TwUserExtraData;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.permission.PermissionApply;
import com.eltator.mobile.permission.PermissionCallBack;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

/**
 * Unity host activity that bridges the EltaTor SDK. It also forwards lifecycle, activity-result and
 * permission events to that SDK.
 */
public class EltaTorPlayer extends MessagingUnityPlayerActivity {
    // Static, as the SDK inits once per process: a recreated activity reports that init and gets
    // the callbacks of the listener the first activity registered.
    private static boolean m_isInited = false;
    /**
     * Holds this activity so the nested permission listener can hand it to twInitSDK.
     */
    private EltaTorPlayer onViewActivity;
    /**
     * Static and shared by every instance; set only by Init, so SDK events that arrive before Init
     * are dropped by the null checks below.
     */
    protected static EltaTorCallback m_callback = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onViewActivity = this;
        TwPlatform.getInstance().twInitFacebook(this);
        PermissionApply.getInstance().initPermission();
        PermissionApply.getInstance().checkStartMustPermission(this, new PermissionCallBack.PermissionCallBackListener() {
            @Override
            public void onPCBResult(boolean istrue) {
                if(istrue)  {
                    // Skips initialization when the SDK already reports the app as initialized,
                    // for example after the activity is recreated; in that case no new listener is
                    // registered.
                    if(!TwPlatform.getInstance().isAPPinit) {
                        TwPlatform.getInstance().twInitSDK(onViewActivity, new TwCallBack.TwCallBackListener() {
                            @Override
                            public void onInitResult(boolean b) {
                                // Stored before forwarding so that an Init call made later still
                                // learns the outcome.
                                m_isInited = b;
                                if(m_callback != null) {
                                    m_callback.onInitResult(b);
                                }
                            }
                            @Override
                            public void onLoginResult(TwUserInfo usr) {
                                if(m_callback != null) {
                                    if (usr != null) {
                                        // Success string is a leading 0, then uid, token, upgrade
                                        // flag and username, separated by ';', e.g.
                                        // "0;123;abc;0;name". A null user yields "1;0;0", which
                                        // has only three fields.
                                        String loginInfo = "0;" + usr.getUid() + ";" + usr.getToken() + ";" + usr.getUpgrade() + ";" + usr.getUserName();
                                        m_callback.onLoginResult(loginInfo);
                                    } else {
                                        m_callback.onLoginResult("1;0;0");
                                    }
                                }
                            }
                            @Override
                            public void onLogoutResult() {
                                if(m_callback != null) {

                                    m_callback.onLogoutResult();
                                }
                            }
                            @Override
                            public void onSwitchAccount() {
                                // Only this event is moved onto the UI thread; the other results
                                // reach the callback on whichever thread the SDK calls the
                                // listener from.
                                UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(m_callback != null) {

                                            m_callback.onSwitchAccount();
                                        }
                                    }
                                });
                            }
                            @Override
                            public void onBindResult(String s) {
                            }
                            @Override
                            public void onAccountUpgrade(TwUserInfo twUserInfo) {
                            }
                            @Override
                            public void onPayResult(int i, String s) {
                                if(m_callback != null) {
                                    m_callback.onPayResult(i,s);
                                }
                            }
                        });
                    }
                }
            }
        });

    }

    /**
     * Replays the stored init state at once. A callback set after init completes gets
     * onInitResult(true). If init has not finished, it first gets false and later the real result
     * from the SDK listener.
     */
    public void Init(EltaTorCallback callback) {
        m_callback = callback;
        if(callback != null) {
            callback.onInitResult(m_isInited);
        }
    }

    public void Login() {
        TwPlatform.getInstance().gameLogin(this);
    }

    public void ShowUserCenter() {
        TwPlatform.getInstance().showUserCenter(this);
    }

    public void Pay(final HashMap<String, String> payParam) {

        // Map values go into TwPayParams as they are, and a missing key gives null. The order id
        // is read from the key "cp_order", unlike the camelCase keys used for the other fields.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TwPayParams pm = new TwPayParams();
                pm.setServerId(payParam.get("serverId"));
                pm.setServerName(payParam.get("serverName"));
                pm.setRoleId(payParam.get("roleId"));
                pm.setRoleName(payParam.get("roleName"));
                pm.setRoleLevel(payParam.get("roleLevel"));
                pm.setProductId(payParam.get("productId"));
                pm.setCpOrderId(payParam.get("cp_order"));
                TwPlatform.getInstance().twPay(EltaTorPlayer.this, pm);
            }
        });
    }

    public void LogOut() {
        TwPlatform.getInstance().twLogout(this);
    }

    public void UploadData(final HashMap<String, String> eventData) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TwUserExtraData user = new TwUserExtraData();
                user.setEvent_name(eventData.get("EventName"));
                user.setServerId(eventData.get("ServerId"));
                user.setServerName(eventData.get("ServerName"));
                user.setRoleId(eventData.get("RoleId"));
                user.setRoleName(eventData.get("RoleName"));
                user.setRoleLevel(eventData.get("RoleLevel"));
                // A missing or non-numeric MoneyNum makes parseInt throw NumberFormatException,
                // which leaves 0: "12" gives 12, while "12.5" or an absent key gives 0.
                int moneyNum = 0;
                try {
                   moneyNum = Integer.parseInt(eventData.get("MoneyNum"));
                } catch (NumberFormatException e) {
                }
                user.setMoneyNum(moneyNum);
                TwPlatform.getInstance().twSubmitExtendData(user);
            }
        });
    }

    public void SwitchAccount() {
        TwPlatform.getInstance().switchAccount(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TwPlatform.getInstance().twOnDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode, data);
        // ImageBridge sees the result first; the SDK receives it only when ImageBridge returns
        // false.
        if (!ImageBridge.handleActivityResult(requestCode, resultCode, data)) {
            TwPlatform.getInstance().twOnActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        TwPlatform.getInstance().twOnPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TwPlatform.getInstance().twOnResume(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Same hand-off as for activity results; super is called afterwards in every case.
        if (!ImageBridge.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            PermissionApply.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void EventTrack(String name) {
        TwControlCenter.getInstance().eventTrack(this, name);
    }

    public void EventReport(String name,HashMap<String, String> param) {
        // The event name is set as the type, and the parameter map is passed on unchanged.
        TwFireBaseData data = new TwFireBaseData();
        data.setType(name);
        data.setMap(param);
        TwPlatform.getInstance().eventReport(this, data);
    }

    public void FBShare()
    {

    }

}
