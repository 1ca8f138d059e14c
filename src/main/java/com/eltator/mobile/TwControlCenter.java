/*
 * Coordinates the account, payment and analytics flows of this library. It opens login,
 * registration, password-recovery, binding, update, notice and payment-channel screens as tagged
 * fragments or dialogs. It also sends the HTTP requests for initialization, silent and visitor
 * login, account deletion, binding checks and event or exception reporting. A single lazily
 * created instance keeps the current Activity in mContext, and many callbacks later reuse it for
 * preferences, toasts and fragment managers, so inital, login, setContext or reportTrack must have
 * stored it first. Server replies are JSON strings where a "code" of "200" marks success;
 * successful logins are handed to TwLoginControl.loginSuccess, and state is shared through the
 * static holders TwBaseInfo, TwUserInfo, InitInfo and TwPlatform.
 */
package com.eltator.mobile;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.eltator.mobile.base.CommonFunctionUtils;
import com.eltator.mobile.base.TwAppInfo;
import com.eltator.mobile.billing.GooglePlay;
import com.eltator.mobile.custom.AppsfShowDialog;
import com.eltator.mobile.custom.CustProgressDialog;
import com.eltator.mobile.dialog.SwitchDialog;
import com.eltator.mobile.dialog.SwitchWarnDialog;
import com.eltator.mobile.dialog.TWLoginSuccessTip;
import com.eltator.mobile.dialog.TwAccountUpgradeDialog;
import com.eltator.mobile.dialog.TwAppUpdateDialog;
import com.eltator.mobile.dialog.TwBigTextDialog;
import com.eltator.mobile.dialog.TwChangePsdDia;
import com.eltator.mobile.dialog.TwChooseRechargeDialog;
import com.eltator.mobile.dialog.TwEmailConfirmDialog;
import com.eltator.mobile.dialog.TwForgetpwAccountDialog;
import com.eltator.mobile.dialog.TwForgetpwchooseDialog;
import com.eltator.mobile.dialog.TwForgetpwcodeDialog;
import com.eltator.mobile.dialog.TwLoginPlatDialog;
import com.eltator.mobile.dialog.TwMobileConfirmDialog;
import com.eltator.mobile.dialog.TwNoticeDialog;
import com.eltator.mobile.dialog.TwRegisterDialog;
import com.eltator.mobile.dialog.TwResetPasswordDialog;
import com.eltator.mobile.dialog.TwShouquanDialog;
import com.eltator.mobile.dialog.TwUserCenterDialog;
import com.eltator.mobile.dialog.TwWebDialog;
import com.eltator.mobile.dialog.fb.FacebookFragmentA;
import com.eltator.mobile.floatView.TwFloatView;
import com.google.gson.Gson;
import com.eltator.mobile.haiwai.AppsFlyerControl;
import com.eltator.mobile.haiwai.FirebaseControl;
import com.eltator.mobile.haiwai.GooglePlayControl;
import com.eltator.mobile.haiwai.TwCallBack;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.http.CommomCallBack;
import com.eltator.mobile.net.http.TwHttpRequest;
import com.eltator.mobile.net.http.TwHttpUtils;
import com.eltator.mobile.net.model.InitInfo;
import com.eltator.mobile.net.model.LoginInfo;
import com.eltator.mobile.net.model.TwUserExtraData;
import com.eltator.mobile.net.service.BaseService;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.net.utilss.MD5;
import com.eltator.mobile.net.utilss.json.JsonUtility;
import com.eltator.mobile.net.utilss.reflection.ReflectionUtils;
import com.eltator.mobile.qianhong.DhpLoginDialog;
import com.eltator.mobile.qianhong.QhLoginDialog;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.CommomUploadData;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.utils.TwSPUtils;
import com.eltator.mobile.utils.UtilCom;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TwControlCenter {
    /**
     * Activity used for preferences, toasts, fragment managers and starting activities. It is set
     * by inital, login and setContext, and by reportTrack or the exception-upload callback only
     * while it is still null.
     */
    private Activity mContext;

    /**
     * Fallback context for setEventTrackData, used only when mContext is null; setContext2 is the
     * only method here that assigns it.
     */
    public Context mContext2;

    private static final String TAG = "eltator";
    private Handler handler;
    /**
     * The one dialog this class tracks; setmDialog cancels the previous dialog before replacing
     * it, so two tracked dialogs are never open at once through this field.
     */
    private Dialog mDialog;
    private CustProgressDialog custProgressDialog;
    /**
     * Raised to true by autoLogin before its login request is sent; nothing in this class resets
     * it.
     */
    private static boolean progressStart;
    // 延迟时间
    private int delayTime = 2000;
    // 标志
    private boolean isContinue = true;
    /**
     * Created on the first getInstance call and returned unchanged by every later call.
     */
    private static TwControlCenter instance = null;
    String mLatestVersionName = "";

    private TwControlCenter() {
    }

    public boolean isContinue() {
        return isContinue;
    }

    public void setContinue(boolean aContinue) {
        isContinue = aContinue;
    }

    /**
     * The old dialog is cancelled before the new reference is stored, so swapping dialogs never
     * leaves the previous window on screen through this field. The new dialog is not shown here;
     * showDialog does that.
     */
    public void setmDialog(Dialog dialog) {
        CommonFunctionUtils.cancelDialog(mDialog);
        mDialog = dialog;
    }

    /**
     * Cancels the tracked dialog and clears isContinue, but keeps the mDialog reference, so a
     * later showDialog call acts on this same object.
     */
    public synchronized void cancelDialog() {
        CommonFunctionUtils.cancelDialog(mDialog);
        isContinue = false;
    }

    /**
     * Shows the tracked dialog only when one exists and is not already visible. Any error thrown
     * by show(), for example after its Activity has gone, is caught and logged under TAG rather
     * than propagated.
     */
    public void showDialog() {
        try {
            if (mDialog != null && !mDialog.isShowing()) {
                mDialog.show();
            }
        } catch (Throwable ex) {
            Log.i(TAG, "showDialog :Throwable" + ex.toString());
        }
    }

    /**
     * Every caller shares the object created here, so mContext and the saved login list set
     * through one caller are seen by all others.
     */
    public static TwControlCenter getInstance() {
        if (instance == null) {
            instance = new TwControlCenter();
        }
        return instance;
    }

    /**
     * Shows a network-error toast on the UI thread of the stored Activity. Only a 400 status with
     * a non-empty message replaces the localized "tw_net_error" text: (400, "bad code") shows "bad
     * code", while (500, "x") or (400, "") shows the default string. Nothing happens when no app
     * info or Activity has been stored.
     */
    public void toastNewWork(final int ret, final String msg) {
        if (UtilCom.getInfo() != null && UtilCom.getInfo().getActivity() != null) {
            UtilCom.getInfo().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String errorMsg = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_net_error"));
                    if (ret == 400 && !TextUtils.isEmpty(msg)) {
                        errorMsg = msg;
                    }
                    ToastUtils.toastShow(UtilCom.getInfo().getActivity(), errorMsg);
                }
            });
        }

    }

    /**
     * Sends a gift-binding request for the logged-in user and returns at once when no uid is
     * known. The role id, role name, server id and level come from preferences under "roleId",
     * "roleName", "serverId" and "rolelevel", with an empty string when a key is absent. The
     * server reply is ignored.
     */
    public void bindGift(Activity context) {
        if (TextUtils.isEmpty(TwUserInfo.getInstance().getUid())) {
            return;
        }
        HttpParamsCommon params = new HttpParamsCommon();
        params.createCommonParams();
        params.addParam("uid", TwUserInfo.getInstance().getUid());
        params.addParam("uname", TwUserInfo.getInstance().getUserName());
        params.addParam("role_id", TwSPUtils.get(context, "roleId", "").toString());
        params.addParam("role_name", TwSPUtils.get(context, "roleName", "").toString());
        params.addParam("server_id", TwSPUtils.get(context, "serverId", "").toString());
        params.addParam("level", TwSPUtils.get(context, "rolelevel", "").toString());
        params.addParam("type", "bind");

        TwHttpRequestCenter.getInstance().doBindGift(params, BaseService.GIFT_BIND, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {

            }
        });
    }

    /**
     * Requests deletion of the current account and returns without a request when no username is
     * known. In the callback it drops the account from the saved list, blanks all stored
     * credentials, clears login status and switches accounts. The reply body is not inspected, so
     * the cleanup runs for any delivered response.
     */
    public void deleteAccount(final Activity context) {
        final String uname = TwUserInfo.getInstance().getUserName();
        if (TextUtils.isEmpty(uname)) {
            return;
        }
        HttpParamsCommon params = new HttpParamsCommon();
        params.createCommonParams();
        params.addParam("uname", uname);

        TwHttpRequestCenter.getInstance().doDeleteAccount(params, BaseService.DELETE_ACCOUNT, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                List<LoginInfo> loginInfos = getInstance().getLoginInfos();
                for (LoginInfo info : loginInfos) {
                    // Only the first entry with a matching username is removed. Breaking right
                    // after remove also stops the for-each loop from continuing over the list it
                    // just changed, which would otherwise raise ConcurrentModificationException.
                    if (uname.equals(info.getU())) {
                        loginInfos.remove(info);
                        break;
                    }
                }
                getInstance().setLoginInfos(loginInfos);

                // Both the visitor keys and the regular account keys are blanked. After this,
                // isLogin reports false and switchTourists cannot reuse the deleted account's
                // stored username or password.
                ImageUtils.setSharePreferences(mContext, "eltator_visitor_account", "");
                ImageUtils.setSharePreferences(mContext, "eltator_visitor_password", "");
                ImageUtils.setSharePreferences(mContext, "eltator_account", "");
                ImageUtils.setSharePreferences(mContext, "eltator_password", "");

                TwCallBack.getInstance().clearLoginStatus();
                // Local cleanup finishes before switchAccount runs, so the switch flow starts from
                // a logged-out state.
                TwPlatform.getInstance().switchAccount(context);
            }
        });

    }

    /**
     * Reads the static TwBaseInfo flag, so the value is shared process-wide rather than held by
     * this instance.
     */
    public boolean isRestartSwitchAccount() {
        return TwBaseInfo.gIsRestartWhenSwitchAccount;
    }

    public void setRestartSwitchAccount(boolean istrue) {
        TwBaseInfo.gIsRestartWhenSwitchAccount = istrue;
    }

    /**
     * Login state is inferred only from the stored "eltator_account" preference. Any non-empty
     * value counts as logged in; the empty string counts as logged out.
     */
    public boolean isLogin(Context context) {
        String account = ImageUtils.getStringKeyForValue(context, "eltator_account");
        if (account.equals("")) {
            return false;
        } else {
            return true;
        }
    }

    public String getAccount(Context context) {
        String account = ImageUtils.getStringKeyForValue(context, "eltator_account");
        Log.i(TAG, "account : " + account);
        return account;
    }

    /**
     * 设置切换账号 回调
     *
     * @param listener
     */
    public void setOnExitPlatform(
            EltaTorCallBackListener.OnExitPlatformListener listener) {
        // A null listener leaves the previously registered exit listener in place.
        if (listener != null) {
            EltaTorCallBackListener.mExitPlatformListener = listener;
        }
    }

    /**
     * @param info 初始化信息
     * @return 初始化结果
     */
    public int inital(TwAppInfo info) {
        // Returns -4 without touching any global state when the info or its context, app id or app
        // key is missing. Otherwise it copies the app id, key, version, store and context into
        // TwBaseInfo statics, stores the info in UtilCom, keeps its Activity in mContext and
        // returns 0.
        if (info == null || info.getCtx() == null || info.getAppId() == null
                || info.getAppKey() == null) {
            return -4;
        }
        UtilCom.setInfo(info);
        TwBaseInfo.gAppId = info.getAppId();
        TwBaseInfo.gAppKey = info.getAppKey();
        TwBaseInfo.gsdkVersion = info.getSdkVersion();
        TwBaseInfo.gAppStore = info.getAppStore();
        TwBaseInfo.gContext = info.getCtx();
        mContext = info.getActivity();

        return 0;
    }

    /**
     * Maps the platform's orientation constants onto ActivityInfo values. Any other value,
     * including an unknown one, falls back to SCREEN_ORIENTATION_SENSOR, which lets the device
     * sensor decide.
     */
    public void setScreenOrientation(int orientation) {
        switch (orientation) {
            case TwPlatform.SCREEN_ORIENTATION_PORTRAIT:
                TwBaseInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            case TwPlatform.SCREEN_ORIENTATION_LANDSCAPE:
                TwBaseInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            default:
                TwBaseInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                break;
        }
    }

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                    default:
                        break;
                }
            }
        };
    }

    /**
     * Returns true only when image read access is already granted. Otherwise it starts the system
     * permission request with code 13 and returns false, so the user's answer arrives later in the
     * Activity's onRequestPermissionsResult. From API 33 onward (SDK_INT > 32) READ_MEDIA_IMAGES
     * is checked instead of READ_EXTERNAL_STORAGE; on API 34, for example, the media permission is
     * used.
     */
    public boolean requestPhotoPermission(Activity context) {
        boolean hasPermission = true;
        String p_phone = Manifest.permission.READ_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT > 32) {
            p_phone = Manifest.permission.READ_MEDIA_IMAGES;
        }
        if (ContextCompat.checkSelfPermission(context, p_phone)
                != PackageManager.PERMISSION_GRANTED) {
            hasPermission = false;
            ActivityCompat.requestPermissions(context, new String[]{p_phone}, 13);
        }
        return hasPermission;
    }


    /**
     * 登陆接口
     *
     */
    public void login(final Activity context) {
        // Any floating view is destroyed and the tracked dialog cancelled before a login screen
        // opens, so neither stays on top of it.
        if (TwFloatView.getInstance() != null) {
            TwFloatView.getInstance().onDestroyFloatView();
        }
        mContext = context;
        CommonFunctionUtils.cancelDialog(mDialog);
        // The login screen depends on the configured subject. The DHC and 824 subjects open
        // SwitchDialog, the DHP subject opens DhpLoginDialog, and every other subject opens
        // QhLoginDialog.
        if (TwPlatform.TW_DHC_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject())
                || TwPlatform.TW_SUBJECT824.equals(TwPlatform.getInstance().getSdkSubject())) {
            getInstance().showLogin(mContext);

        } else if (TwPlatform.QH_DHP_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject())) {
            getInstance().showDhpLogin(mContext);
        } else {
            getInstance().showQhLogin(mContext);
        }
    }


    public void setContext(final Activity context) {
        mContext = context;
    }

    public void setContext2(final Context context) {
        mContext2 = context;
    }


    private List<LoginInfo> loginInfos = null;

    public List<LoginInfo> getLoginInfos() {
        List<LoginInfo> loginInfos = new ArrayList<>();

        return loginInfos;
    }

    /**
     * Replaces the in-memory list and saves it as JSON through ImageUtils.writeAccount, so the
     * stored copy matches the list passed in.
     */
    public void setLoginInfos(List<LoginInfo> loginInfos) {
        this.loginInfos = loginInfos;
        ImageUtils.writeAccount(new Gson().toJson(this.loginInfos));
    }

    /**
     * The new account is inserted at index 0, so the most recent login comes first, and the list
     * is serialized and saved after the insert.
     */
    public void addLoginInfos(LoginInfo loginInfo) {
        if (loginInfos != null) {
            loginInfos.add(0, loginInfo);
        }
        ImageUtils.writeAccount(new Gson().toJson(loginInfos));
    }

    /**
     * Merges one account into the saved list by username. Every entry with a matching username
     * gets the new password, and only when none matched is the account inserted at the front; an
     * empty list gets it appended. For example, [a, b] with a new password for b stays [a, b],
     * while adding c gives [c, a, b]. The list is written back with writeAccount on every call.
     */
    public void updataLoginInfos(LoginInfo loginInfo) {
        if (loginInfos != null) {
            if (loginInfos.size() > 0) {
                boolean has = false;
                for (int i = 0; i < loginInfos.size(); i++) {
                    if (loginInfos.get(i).getU().equals(loginInfo.getU())) {
                        loginInfos.get(i).setP(loginInfo.getP());
                        has = true;
                    }
                }
                if (!has) {
                    loginInfos.add(0, loginInfo);
                }
            } else {
                loginInfos.add(loginInfo);
            }
        }
        ImageUtils.writeAccount(new Gson().toJson(loginInfos));
    }

    /**
     * Renames a saved account: the first entry whose username equals oldAccount takes the new
     * username and password. When nothing matches, updataLoginInfos adds the account and saves,
     * and then the list is saved once more here.
     */
    public void updataLoginInfosAccountAndPwd(String oldAccount, LoginInfo info) {
        if (loginInfos != null) {
            boolean has = false;
            for (int i = 0; i < loginInfos.size(); i++) {
                if (loginInfos.get(i).getU().equals(oldAccount)) {
                    loginInfos.get(i).setU(info.getU());
                    loginInfos.get(i).setP(info.getP());
                    has = true;
                    break;
                }
            }
            //如果这条数据不存在就增加
            if (!has) {
                updataLoginInfos(info);
            }
        }
        ImageUtils.writeAccount(new Gson().toJson(loginInfos));
    }

    /**
     * Rewrites the stored visitor credentials only when the given account is the saved visitor
     * account. Because the usernames are equal, the effective change is the new password. Nothing
     * happens for a null info or when no visitor account is stored.
     */
    public void isVisitorAccountModify(LoginInfo anInfo) {
        String visitorAccount = ImageUtils.getStringKeyForValue(mContext, "eltator_visitor_account");
        if (anInfo != null) {
            if (!TextUtils.isEmpty(visitorAccount) && anInfo.getU().equals(visitorAccount)) {
                ImageUtils.setSharePreferences(mContext, "eltator_visitor_account", anInfo.getU());
                ImageUtils.setSharePreferences(mContext, "eltator_visitor_password", anInfo.getP());
            }
        }
    }

    /**
     * 登出 回调监听
     *
     * @param listener
     */
    public void logout(Context context, EltaTorCallBackListener.OnCallbackListener listener) {
        // 设置不自动登录
        ImageUtils.setSharePreferences(context, "eltator_is_auto_login", false);
        // 退出
        if (listener != null) {
            // Auto-login is switched off before the listener is stored, and a null listener keeps
            // the previous one. No server request is made and no credentials are cleared here.
            EltaTorCallBackListener.mLogoutListener = listener;
        }
    }

    /**
     * The context must be an Activity; a failed cast, like any other error, is caught and printed.
     * A new TwRegisterDialog is created and committed only when no fragment tagged "register"
     * exists yet.
     */
    public void register(Context context) {
        try {
            Activity activity = (Activity) context;
            FragmentManager fragManager = activity.getFragmentManager();

            Fragment twRegisterDialog = fragManager
                    .findFragmentByTag("register");

            FragmentTransaction fragTransaction = fragManager
                    .beginTransaction();

            if (twRegisterDialog != null) {
                fragTransaction.show(twRegisterDialog);
            } else {
                twRegisterDialog = new TwRegisterDialog();

                fragTransaction.add(twRegisterDialog, "register");

                // commitAllowingStateLoss commits even after the Activity has saved its instance
                // state, instead of throwing IllegalStateException. The dialog may then be lost if
                // the Activity is recreated.
                fragTransaction.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Title and content reach a fresh TwNoticeDialog through its arguments Bundle. When a
     * "showNotice" fragment already exists, the new title and content are not applied to it.
     */
    public void showNotice(Context context, String title, String content) {
        try {
            Activity activity = (Activity) context;
            FragmentManager fragManager = activity.getFragmentManager();

            Fragment twNoticeDialog = fragManager
                    .findFragmentByTag("showNotice");

            FragmentTransaction fragTransaction = fragManager
                    .beginTransaction();

            if (twNoticeDialog != null) {
                fragTransaction.show(twNoticeDialog);
            } else {
                twNoticeDialog = new TwNoticeDialog();
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("content", content);
                twNoticeDialog.setArguments(bundle);
                fragTransaction.add(twNoticeDialog, "showNotice");
                fragTransaction.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();

        }

    }

    /**
     * Opens a TwWebDialog for the URL on mContext with type "pay". Nothing opens before the init
     * data has arrived (InitInfo data is null) or when the URL is empty. No existing fragment is
     * looked up, so each call adds a new one under the same tag.
     */
    public void showWebCommon(String url) {
        if (InitInfo.getInstance().data == null) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {
            TwWebDialog twWebDialog = new TwWebDialog();
            FragmentTransaction ft = mContext.getFragmentManager()
                    .beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("type", "pay");
            twWebDialog.setArguments(bundle);
            ft.add(twWebDialog, "twwebcommon");
            ft.commitAllowingStateLoss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * No existing fragment is looked up and no exception is caught here, so each call adds another
     * instance with an empty arguments Bundle.
     */
    public void showShouquan(Activity context) {
        TwShouquanDialog twShouquanDialog = new TwShouquanDialog();
        FragmentTransaction ft = context.getFragmentManager()
                .beginTransaction();
        Bundle bundle = new Bundle();
        twShouquanDialog.setArguments(bundle);
        ft.add(twShouquanDialog, "twShouquanDialog");
        ft.commitAllowingStateLoss();
    }


    /**
     * Uses mContext rather than a parameter, so an Activity must have been stored first. The type
     * string reaches TwBigTextDialog through its arguments, and only when a new dialog is created.
     */
    public void showBigTextCommon(String type) {
        try {
            FragmentManager fragManager = mContext.getFragmentManager();

            Fragment twdialog = fragManager
                    .findFragmentByTag("twbigtext");

            FragmentTransaction fragTransaction = fragManager
                    .beginTransaction();

            if (twdialog != null) {
                fragTransaction.show(twdialog);
            } else {
                twdialog = new TwBigTextDialog();
                Bundle bundle = new Bundle();
                bundle.putString("type", type);
                twdialog.setArguments(bundle);
                fragTransaction.add(twdialog, "twbigtext");
                fragTransaction.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same find-by-tag pattern: a new TwUserCenterDialog is created and committed only
     * when no "twUserCenterDialog" fragment is present.
     */
    public void showUserCenter(Activity context) {
        try {
            FragmentManager fragManager = context.getFragmentManager();
            Fragment twUserCenterDialog = fragManager
                    .findFragmentByTag("twUserCenterDialog");

            FragmentTransaction fragTransaction = fragManager
                    .beginTransaction();

            if (twUserCenterDialog != null) {
                fragTransaction.show(twUserCenterDialog);
            } else {
                twUserCenterDialog = new TwUserCenterDialog();
                fragTransaction.add(twUserCenterDialog, "twUserCenterDialog");
                fragTransaction.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //游客切换账号
    public void goSwitchWarnDialog(Activity context) {
        // SwitchWarnDialog comes from its own getInstance and is shown on every call, without
        // checking whether it is already visible.
        SwitchWarnDialog switchWarnDialog = SwitchWarnDialog.getInstance(context);
        switchWarnDialog.show();
    }

    /**
     * 社区平台绑定账号
     *
     * @param context
     * @param account
     * @param password
     */
    public void showPlatformLogin(Activity context, String account, String password) {
        // The account and password travel as the "account" and "pwd" arguments. An existing
        // "TwLoginPlatDialog" fragment is handed the new Bundle instead of being recreated, and a
        // new dialog is committed only when none exists.
        try {
            FragmentManager fragmentManager = context.getFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag("TwLoginPlatDialog");
            Bundle bundle = new Bundle();
            bundle.putString("account", account);
            bundle.putString("pwd", password);
            FragmentTransaction fragTransaction = fragmentManager
                    .beginTransaction();
            if (fragment != null) {
                fragment.setArguments(bundle);
                fragTransaction.show(fragment);
            } else {
                TwLoginPlatDialog twLoginDialog = new TwLoginPlatDialog();
                twLoginDialog.setArguments(bundle);
                fragTransaction.add(twLoginDialog, "TwLoginPlatDialog");
                fragTransaction.commitAllowingStateLoss();
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //大航海绑定账号
    public void showDhpPlatformLogin(Activity context, String account, String password) {
        // Uses the "twLoginDialog" tag shared with showDhpLogin and showQhLogin. Whichever login
        // fragment already sits under that tag is the one found, whatever its class, and it gets
        // the new account arguments.
        try {
            FragmentManager fragManager = context.getFragmentManager();
            Fragment twLoginDialog = fragManager
                    .findFragmentByTag("twLoginDialog");
            Bundle bundle = new Bundle();
            bundle.putString("account", account);
            bundle.putString("pwd", password);
            FragmentTransaction fragTransaction = fragManager
                    .beginTransaction();
            if (twLoginDialog != null) {
                twLoginDialog.setArguments(bundle);
                fragTransaction.show(twLoginDialog);
            } else {
                twLoginDialog = new DhpLoginDialog();
                twLoginDialog.setArguments(bundle);
                fragTransaction.add(twLoginDialog, "twLoginDialog");
                fragTransaction.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * SwitchDialog is obtained from its getInstance for this Activity and is shown only when it is
     * not already showing, so repeated login calls do not stack windows.
     */
    public void showLogin(Activity context) {
        SwitchDialog twMainDialog = SwitchDialog.getInstance(context);
        if (!twMainDialog.isShowing()) {
            twMainDialog.show();
        }
    }

    //大航海登陆
    public void showDhpLogin(final Activity context) {
        // Adds DhpLoginDialog under "twLoginDialog" only when that tag is free. switchTourists
        // later removes the fragment by the same tag after a visitor registration succeeds.
        try {
            FragmentManager fragManager = context.getFragmentManager();
            Fragment twLoginDialog = fragManager
                    .findFragmentByTag("twLoginDialog");
            FragmentTransaction fragTransaction = fragManager
                    .beginTransaction();
            if (twLoginDialog != null) {
                fragTransaction.show(twLoginDialog);
            } else {
                twLoginDialog = new DhpLoginDialog();
                fragTransaction.add(twLoginDialog, "twLoginDialog");
                fragTransaction.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The fallback login screen for subjects other than DHC, 824 and DHP. It shares the
     * "twLoginDialog" tag, so it is not added while another login fragment holds that tag.
     */
    public void showQhLogin(final Activity context) {
        try {
            FragmentManager fragManager = context.getFragmentManager();
            Fragment twLoginDialog = fragManager
                    .findFragmentByTag("twLoginDialog");
            FragmentTransaction fragTransaction = fragManager
                    .beginTransaction();
            if (twLoginDialog != null) {
                fragTransaction.show(twLoginDialog);
            } else {
                twLoginDialog = new QhLoginDialog();
                fragTransaction.add(twLoginDialog, "twLoginDialog");
                fragTransaction.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否自动登录
     *
     * @param context
     * @return
     */
    public boolean isAutoLogin(Context context) {
        // Reads the boolean "eltator_is_auto_login" preference; logout writes it as false.
        return ImageUtils.getStringKeyForBoolValue(context,
                "eltator_is_auto_login");
    }

    //进入忘记密码验证账号（账号邮箱手机）
    public void enterForgetPwAccountCenter(Context context) {
        // First step of password recovery, which asks for the account. It opens
        // TwForgetpwAccountDialog under "forgetpwaccountDialog" when that tag is free.
        try {
            Activity activity = (Activity) context;
            FragmentManager fragManager = activity.getFragmentManager();

            Fragment twForgetpwaccount = fragManager
                    .findFragmentByTag("forgetpwaccountDialog");

            FragmentTransaction fragTransaction = fragManager
                    .beginTransaction();

            if (twForgetpwaccount != null) {
                fragTransaction.show(twForgetpwaccount);
            } else {
                twForgetpwaccount = new TwForgetpwAccountDialog();

                fragTransaction.add(twForgetpwaccount, "forgetpwaccountDialog");
                fragTransaction.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //进入忘记密码验证选择（验证邮箱 验证手机）
    public void enterForgetPwChooseCenter(Context context, String username, String email, String mobile) {
        // Second step: the username, email and mobile are passed as "uname", "email" and "mobile"
        // arguments so TwForgetpwchooseDialog can offer the verification channels. They are
        // applied only when a new dialog is created.
        try {
            Activity activity = (Activity) context;
            FragmentManager fragManager = activity.getFragmentManager();

            Fragment twForgetpwcodecenter = fragManager
                    .findFragmentByTag("forgetpwchooseDialog");

            FragmentTransaction fragTransaction = fragManager
                    .beginTransaction();

            if (twForgetpwcodecenter != null) {
                fragTransaction.show(twForgetpwcodecenter);
            } else {
                twForgetpwcodecenter = new TwForgetpwchooseDialog();

                Bundle bundle = new Bundle();
                bundle.putString("mobile", mobile);
                bundle.putString("email", email);
                bundle.putString("uname", username);
                twForgetpwcodecenter.setArguments(bundle);
                fragTransaction.add(twForgetpwcodecenter, "forgetpwchooseDialog");
                fragTransaction.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //进入忘记密码——验证码（验证邮箱 验证手机）
    public void enterForgetPwcodeCenter(Context context, Bundle bundle) {
        // Third step: the caller's Bundle is attached after add but before the commit, so the
        // fragment still receives it before it is attached.
        try {
            Activity activity = (Activity) context;
            FragmentManager fragManager = activity.getFragmentManager();

            Fragment twForgetpwcodecenter = fragManager
                    .findFragmentByTag("forgetpwcodeDialog");

            FragmentTransaction fragTransaction = fragManager
                    .beginTransaction();

            if (twForgetpwcodecenter != null) {
                fragTransaction.show(twForgetpwcodecenter);
            } else {
                twForgetpwcodecenter = new TwForgetpwcodeDialog();
                fragTransaction.add(twForgetpwcodecenter, "forgetpwcodeDialog");
                twForgetpwcodecenter.setArguments(bundle);
                fragTransaction.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    //进入重置密码
    public void enterResetPasswordCenter(Context context, Bundle bundle) {
        // Final step: the caller's Bundle becomes the arguments of a new TwResetPasswordDialog. An
        // existing "TwResetPasswordDialog" fragment keeps its old arguments.
        try {
            Activity activity = (Activity) context;
            FragmentManager fragManager = activity.getFragmentManager();

            Fragment twresetpwd = fragManager
                    .findFragmentByTag("TwResetPasswordDialog");

            FragmentTransaction fragTransaction = fragManager
                    .beginTransaction();

            if (twresetpwd != null) {
                fragTransaction.show(twresetpwd);
            } else {
                twresetpwd = new TwResetPasswordDialog();
                twresetpwd.setArguments(bundle);

                fragTransaction.add(twresetpwd, "TwResetPasswordDialog");
                fragTransaction.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //修改密码
    public void enterChangePsdCenter(Context context) {
        // Opens the change-password dialog under the "changepsddialog" tag when no such fragment
        // exists; errors, including a non-Activity context, are caught and printed.
        try {
            Activity activity = (Activity) context;
            FragmentManager fragManager = activity.getFragmentManager();
            Fragment frag = fragManager
                    .findFragmentByTag("changepsddialog");

            FragmentTransaction fragTransaction = fragManager
                    .beginTransaction();

            if (frag != null) {
                fragTransaction.show(frag);
            } else {
                frag = new TwChangePsdDia();
                fragTransaction.add(frag, "changepsddialog");
                fragTransaction.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //绑定手机
    public void enterBindMobileCenter(Context context) {
        // Opens TwMobileConfirmDialog under "bindmobile" when that tag is free; the dialog gets no
        // arguments from here.
        try {
            Activity activity = (Activity) context;
            FragmentManager fragManager = activity.getFragmentManager();

            Fragment frag = fragManager
                    .findFragmentByTag("bindmobile");

            FragmentTransaction fragTransaction = fragManager
                    .beginTransaction();

            if (frag != null) {
                fragTransaction.show(frag);
            } else {
                frag = new TwMobileConfirmDialog();

                fragTransaction.add(frag, "bindmobile");
                fragTransaction.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //绑定邮箱
    public void enterBindEmailCenter(Context context) {
        // Opens TwEmailConfirmDialog under "bindemail" when that tag is free; the dialog gets no
        // arguments from here.
        try {
            Activity activity = (Activity) context;
            FragmentManager fragManager = activity.getFragmentManager();

            Fragment frag = fragManager
                    .findFragmentByTag("bindemail");
            FragmentTransaction fragTransaction = fragManager
                    .beginTransaction();


            if (frag != null) {
                fragTransaction.show(frag);
            } else {
                frag = new TwEmailConfirmDialog();
                fragTransaction.add(frag, "bindemail");
                fragTransaction.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //个人账号升级
    public void enterAccountUpgrade(Context context) {
        // Opens TwAccountUpgradeDialog under "accountupgrade" when that tag is free.
        try {
            Activity activity = (Activity) context;
            FragmentManager fragManager = activity.getFragmentManager();

            Fragment frag = fragManager
                    .findFragmentByTag("accountupgrade");
            FragmentTransaction fragTransaction = fragManager
                    .beginTransaction();


            if (frag != null) {
                fragTransaction.show(frag);
            } else {
                frag = new TwAccountUpgradeDialog();
                fragTransaction.add(frag, "accountupgrade");
                fragTransaction.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //app升级
    public void enterAppUpdateCenter(Context context) {
        // doInit calls this when the server reports is_update 1 with a non-empty update_url. The
        // tag check keeps a repeated init from adding a second "appupdate" dialog.
        try {
            Activity activity = (Activity) context;
            FragmentManager fragManager = activity.getFragmentManager();

            Fragment frag = fragManager
                    .findFragmentByTag("appupdate");
            FragmentTransaction fragTransaction = fragManager
                    .beginTransaction();


            if (frag != null) {
                fragTransaction.show(frag);
            } else {
                frag = new TwAppUpdateDialog();
                fragTransaction.add(frag, "appupdate");
                fragTransaction.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the Play Store details URL from the package name of the stored Activity and opens it
     * with ACTION_VIEW through the given context. An empty package name is only logged, and any
     * failure, such as no app handling the link, is swallowed.
     */
    public void openGpShop(Activity context) {

        try {
            String gp_name = UtilCom.getPackageName(UtilCom.getInfo().getActivity());
            String url = "";
            if (TextUtils.isEmpty(gp_name)) {
                android.util.Log.e(TAG, "open name null");
            } else {

                url = "https://play.google.com/store/apps/details?id="
                        + gp_name;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                context.startActivity(i);

            }

        } catch (Throwable e) {

        }

    }

    //渠道选择
    public void enterChooseRechargeCenter(Context context, List<InitInfo.DataBean.ChannelDataBean> payChannelList) {
        // The channel list is cast to Serializable for the Bundle; a list type that is not
        // Serializable throws ClassCastException, which falls into the catch below.
        try {
            Activity activity = (Activity) context;
            FragmentManager fragManager = activity.getFragmentManager();

            Fragment fragment = fragManager
                    .findFragmentByTag("chooserecharge");
            FragmentTransaction fragTransaction = fragManager
                    .beginTransaction();

            if (fragment != null) {
                fragTransaction.show(fragment);
            } else {
                fragment = new TwChooseRechargeDialog();
                Bundle bundle = new Bundle();
                bundle.putSerializable("payChannelList", (Serializable) payChannelList);
                fragment.setArguments(bundle);
                fragTransaction.add(fragment, "chooserecharge");
                fragTransaction.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            // When the channel dialog cannot be opened, the shared order status is set to
            // GETORDER_END, because no dialog will continue the order.
            TwPlatform.GETORDER_STATU = TwPlatform.GETORDER_END;
            e.printStackTrace();
        }

    }

    //渠道选择
    public void dismissChooseRechargeCenter(Context context) {
        // Dismisses the channel dialog only while it is added and visible. A fragment of another
        // class under "chooserecharge" would fail the cast, and every error here is ignored.
        try {
            Activity activity = (Activity) context;
            FragmentManager fragManager = activity.getFragmentManager();

            TwChooseRechargeDialog fragment = (TwChooseRechargeDialog) fragManager
                    .findFragmentByTag("chooserecharge");
            if (fragment != null && fragment.isAdded() && fragment.isVisible()) {
                fragment.dismiss();
            }
        } catch (Throwable e) {
        }

    }

    /**
     * 移除fragment
     *
     * @param context
     * @param tag
     */
    public void removeFragment(Context context, String tag) {
        // The transaction is committed only when a fragment with the tag exists, so removing an
        // unknown tag does nothing.
        try {
            Activity activity = (Activity) context;
            FragmentManager fragManager = activity.getFragmentManager();
            FragmentTransaction fragTransaction = fragManager
                    .beginTransaction();
            Fragment frag = fragManager
                    .findFragmentByTag(tag);

            if (frag != null) {
                fragTransaction.remove(frag);
                fragTransaction.commitAllowingStateLoss();
            }
        } catch (Throwable e) {

        }
    }

    TWLoginSuccessTip twLoginSuccessTip = null;
    /**
     * Each call constructs a new TWLoginSuccessTip on the stored Activity and overwrites the
     * reference that removeLoginSuccessTip uses; an earlier tip is not removed here.
     */
    public void showLoginSuccessTip() {
        twLoginSuccessTip = new TWLoginSuccessTip(UtilCom.getInfo().getActivity());
    }

    /**
     * Only the most recently created tip can be removed, and the reference is kept after removal.
     */
    public void removeLoginSuccessTip() {
        if (twLoginSuccessTip != null) {
            twLoginSuccessTip.removeTip();
        }
    }

    /**
     * "android.intent.action.VIEW" equals Intent.ACTION_VIEW. startActivity throws
     * ActivityNotFoundException when nothing can handle the URL, and nothing here catches it.
     */
    public void jumpSysBrowser(Context activity, String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        activity.startActivity(intent);
    }

    boolean isPage_plat_success = false;

    /**
     * 静默登录
     *
     * @param context
     * @param username    用户名
     * @param password    密码
     * @param isautoLogin
     * @param type
     */
    public void autoLogin(final Activity context, final String username, final String password,
                          final boolean isautoLogin, int type) {
        // Logs in with a stored username and password without any UI. isautoLogin and type are
        // accepted but not read by this method.
        progressStart = true;
        TwHttpRequestCenter.getInstance().doLogin(username, password,
                new HttpRequestCallBack() {
                    @Override
                    public void httpRequestCallBackListener(String json) {
                        try {
                            if (!TextUtils.isEmpty(json)) {
                                JSONObject result = new JSONObject(json);
                                if (!result.isNull("code")) {
                                    String code = result.getString("code");
                                    // On code "200" the data object must hold uid, uname, pwd,
                                    // sessionid, type and upgrade. A missing key makes getString
                                    // throw JSONException, which is caught below, so loginSuccess
                                    // is never reached.
                                    if ("200".equals(code)) {
                                        JSONObject data = new JSONObject(result.getString("data"));

                                        //切换平台
                                        TwPlatform.getInstance().setLoginType(
                                                UtilCom.getInfo().getActivity(), "1");
                                        // A silent login always records login type "1" and
                                        // callback type "1", whatever type the server returns.
                                        TwUserInfo.getInstance().setCallbackType("1");
                                        TwLoginControl.getInstance().loginSuccess(context, data.getString("uid"), data.getString("uname")
                                                , data.getString("pwd"), data.getString("sessionid"), data.getString("type")
                                                , data.getString("upgrade"));
                                    } else if(!result.isNull("message")) {
                                        // A failure with a "message" field is shown with mContext;
                                        // a reply without "code" or "message" ends silently.
                                        ToastUtils.toastShow(mContext, result.getString("message"));
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 初始化信息
     *
     * @param isAgain 是否再次调用
     */
    public void doInit(final Activity context, final boolean isAgain) {
        // The start event is reported before the request. The system language is set with an empty
        // code first and then again with the server's app_lang once init data arrives.
        getInstance().sdkTrack(context, "sdk_init_start");
        // step1: 获取当前应用默认语言（语言，国家）
        UtilCom.setSystemLang(context, "");
        // 请求服务器
        HttpParamsCommon params = new HttpParamsCommon();
        params.createCommonParams();
        TwHttpRequestCenter.getInstance().doRequestCommon(
                params, BaseService.INIT_URL, new HttpRequestCallBack() {

                    @Override
                    public void httpRequestCallBackListener(String json) {

                        try {
                            JSONObject initResult = new JSONObject(json);
                            if (!initResult.isNull("code")) {
                                String code = initResult.getString("code");
                                if ("200".equals(code)) {
                                    // do init
                                    TwPlatform.isAPPinit = true;
                                    getInstance().sdkTrack(context, "sdk_init_success");
                                    // isAgain suppresses onInitResult, so a repeated init
                                    // refreshes the data without notifying the game a second time.
                                    if (!isAgain) {
                                        TwCallBack.getInstance().onInitResult(
                                                true);
                                    }
                                    // The "data" field is parsed into InitInfo.DataBean, and later
                                    // features such as showWebCommon and the payment channels read
                                    // it from the InitInfo singleton.
                                    InitInfo.getInstance().data = (InitInfo.DataBean) JsonUtility
                                            .createStrongObjectFromJSON(
                                                    ReflectionUtils
                                                            .discoverType(InitInfo.DataBean.class),
                                                    initResult.getString("data"));
                                    //初始化语言配置
                                    UtilCom.setSystemLang(context, InitInfo.getInstance().data.getApp_lang());

                                    // The update dialog needs both is_update equal to 1 and a
                                    // non-empty update_url; either alone is not enough.
                                    if (InitInfo.getInstance().data != null && InitInfo.getInstance().data.getIs_update() == 1
                                            && !TextUtils.isEmpty(InitInfo.getInstance().data.getUpdate_url())) {
                                        //打开升级对话框
                                        TwControlCenter.getInstance().enterAppUpdateCenter(context);
                                    }
                                    // A session id from init becomes the user token before any
                                    // login, and an empty one leaves the existing token unchanged.
                                    if (!TextUtils.isEmpty(InitInfo.getInstance().data.getSessionid())) {
                                        TwUserInfo.getInstance().setToken(InitInfo.getInstance().data.getSessionid());
                                    }
                                    TwBaseInfo.p_other = InitInfo.getInstance().data.getP_other();
                                    TwBaseInfo.p_other_float = InitInfo.getInstance().data.getP_other_float();
                                    TwBaseInfo.payChannelList = InitInfo.getInstance().data.getPay_channel();


                                    // An android_float value of "1" enables the floating view, any
                                    // other non-empty value disables it, and an empty value leaves
                                    // the current setting unchanged.
                                    if (!TextUtils.isEmpty(InitInfo.getInstance().data.getAndroid_float())) {
                                        if (InitInfo.getInstance().data.getAndroid_float().equals("1")) {
                                            TwPlatform.getInstance().isOpenFloatView = true;
                                        } else {
                                            TwPlatform.getInstance().isOpenFloatView = false;
                                        }
                                    }

                                    // Member domains are saved to preferences only when the server
                                    // sends at least one.
                                    if (!InitInfo.getInstance().data.getMember_dom_arr().isEmpty()) {
                                        TwSPUtils.putDomainInfo(context, InitInfo.getInstance().data.getMember_dom_arr());
                                    }
                                    // When show_af_id is "1", AppsfShowDialog is shown unless it
                                    // is already visible.
                                    if ("1".equals(InitInfo.getInstance().data.getShow_af_id())) {
                                        AppsfShowDialog dialog = AppsfShowDialog.getInstance(context);
                                        if (!dialog.isShowing()) {
                                            dialog.show();
                                        }
                                    }

                                } else {
                                    // A non-200 code reports failure to the game (first init only)
                                    // and shows the server's message as a toast.
                                    if (!isAgain) {
                                        TwCallBack.getInstance().onInitResult(false);
                                    }
                                    ToastUtils.toastShow(context, initResult.getString("message"));
                                    Log.i("doInit", " result= " + json);
                                }
                            } else {
                                // A reply without a "code" field counts as a failed init.
                                if (!isAgain) {
                                    TwCallBack.getInstance().onInitResult(false);
                                }
                            }
                        } catch (JSONException e) {
                            // Parse errors and any other throwable also report failure, so the
                            // game receives an init result on every path except a repeated init.
                            if (!isAgain) {
                                TwCallBack.getInstance().onInitResult(false);
                            }
                            e.printStackTrace();
                        } catch (Throwable t) {
                            if (!isAgain) {
                                TwCallBack.getInstance().onInitResult(false);
                            }
                            t.printStackTrace();
                        }
                    }
                });

    }

    //游客登录
    public void fastRegister() {
        // Creates a visitor account through fast registration and logs it in. optString returns ""
        // for a missing uname or pwd, so the account is still saved with empty values in that
        // case.
        TwHttpRequestCenter.getInstance().doFastreg(new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String json) {
                try {
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject object = new JSONObject(json);
                        if (!object.isNull("code")) {
                            String code = object.getString("code");
                            if ("200".equals(code)) {
                                JSONObject data = new JSONObject(object.getString("data"));
                                String uname_str = data.optString("uname");
                                String pwd_str = data.optString("pwd");

                                LoginInfo loginInfo = new LoginInfo();
                                loginInfo.setU(uname_str);
                                loginInfo.setP(pwd_str);

                                // The new credentials are stored under the visitor keys, which
                                // switchTourists and isVisitorAccountModify read later.
                                ImageUtils.setSharePreferences(mContext, "eltator_visitor_account", uname_str);
                                ImageUtils.setSharePreferences(mContext, "eltator_visitor_password", pwd_str);

                                TwControlCenter.getInstance().updataLoginInfos(loginInfo);
                                TwPlatform.getInstance().setLoginType(
                                        UtilCom.getInfo().getActivity(), data.getString("type"));
                                TwUserInfo.getInstance().setCallbackType("1");
                                TwLoginControl.getInstance().loginSuccess(mContext, data.getString("uid"), uname_str, pwd_str
                                        , data.getString("sessionid"), data.getString("type"), data.getString("upgrade"));

                                // "reg" equal to "1" marks a newly created account. Only then are
                                // the Firebase registration event and the
                                // "sdk_register_tr_success" track sent.
                                if ("1".equals(data.optString("reg"))) {
                                    HashMap<String, Object> params = new HashMap<>();
                                    params.put("registration_method", "tourist");
                                    params.put("uid", data.getString("uid"));
                                    FirebaseControl.getInstance().registerEvnet(params);
                                    getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_register_tr_success");
                                }
                            } else {
                                ToastUtils.toastShow(mContext, object.getString("message"));
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends an account-destroy request for the current username; without a username it toasts and
     * sends nothing.
     */
    public void logoutAccount(final Activity context) {
        HttpParamsCommon params = new HttpParamsCommon();
        params.createCommonParams();
        String uName = TwUserInfo.getInstance().getUserName();
        if (TextUtils.isEmpty(uName)) {
            ToastUtils.toastShow(context, "this account is not exist");
            return;
        }
        params.addParam("uname", uName);
        //请求服务器
        TwHttpRequestCenter.getInstance().doRequestCommon(
                params, BaseService.USER_DESTORY_ACCOUNT_URL, new HttpRequestCallBack() {

                    @Override
                    public void httpRequestCallBackListener(String json) {

                        try {
                            if (!TextUtils.isEmpty(json)) {
                                JSONObject oLogOff = new JSONObject(json);
                                if (!oLogOff.isNull("code")) {
                                    String code = oLogOff.getString("code");
                                    // On success only the regular credentials and login status are
                                    // cleared; the visitor keys remain stored.
                                    if ("200".equals(code)) {
                                        ImageUtils.setSharePreferences(context, "eltator_account", "");
                                        ImageUtils.setSharePreferences(context, "eltator_password", "");
                                        TwPlatform.getInstance().clearLoginStatus(context);
                                        ToastUtils.toastShow(context, "success： 测试用，请重启游戏重新进入");
                                    } else {
                                        // This endpoint's error text is read from "msg", not
                                        // "message" as elsewhere, with "fail" shown when it is
                                        // absent.
                                        if (!oLogOff.isNull("msg")) {
                                            ToastUtils.toastShow(context, oLogOff.getString("msg"));
                                        } else {
                                            ToastUtils.toastShow(context, "fail");
                                        }
                                    }
                                } else {
                                    ToastUtils.toastShow(context, "fail");
                                }
                            } else {
                                ToastUtils.toastShow(context, "fail");
                            }
                        } catch (Throwable e) {
                            ToastUtils.toastShow(context, "fail");
                            e.printStackTrace();
                        }

                    }
                });

    }

    /**
     * Sends the error text to the server only while GooglePlay holds an order id. The common
     * pay-log prefix and the order id are added around the message.
     */
    public void uploadLog(String anErrorInfo) {
        if (!TextUtils.isEmpty(GooglePlay.getInstance().mOrderID)) {
            String logData = CommomUploadData.getCommomPayLogDataS() + anErrorInfo + " orderid is " + GooglePlay.getInstance().mOrderID;
            updateExceptionToServer(logData, "info");
        }
    }

    /**
     * Fetches the account's binding tips and returns without a request when no uid is known.
     * Malformed replies are swallowed, so no callback fires for them.
     */
    public void checkBindInfo(final boolean bindtips) {
        if (TextUtils.isEmpty(TwUserInfo.getInstance().getUid())) {
            return;
        }
        HttpParamsCommon params = new HttpParamsCommon();
        params.createCommonParams();
        params.addParam("uid", TwUserInfo.getInstance().getUid());
        TwHttpRequestCenter.getInstance().doRequestCommon(params,BaseService.UPGRADE_TIPS, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String json) {
                try {
                    JSONObject result = new JSONObject(json);
                    JSONObject data = new JSONObject(result.getString("data"));
                    String tips = data.optString("tips");
                    // Under the 824 subject the tips always go to onBindResult. Under other
                    // subjects, bindtips true stores them in TwBaseInfo.bindTips for later use,
                    // and false delivers them to onBindResult.
                    if (TwPlatform.TW_SUBJECT824.equals(TwPlatform.getInstance().getSdkSubject())) {
                        if (TwCallBack.getInstance() != null){
                            TwCallBack.getInstance().onBindResult(tips);
                        }
                    }else {
                        if (bindtips) {
                            TwBaseInfo.bindTips = tips;
                        } else {
                            if (TwCallBack.getInstance() != null) {
                                TwCallBack.getInstance().onBindResult(tips);
                            }
                        }
                    }

                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Stores the tips instead of calling back, except under the 824 subject, where the callback
     * still fires.
     */
    public void checkBindInfoForTw() {
        checkBindInfo(true);
    }

    //统计接口

    public void eventTrack(Context context, final String event_name) {
        // Game and SDK events differ only in event_platform, "game" versus "sdk"; both send empty
        // content.
        reportTrack(context, event_name, "game", "");
    }

    public void sdkTrack(Context context, final String event_name) {
        reportTrack(context, event_name, "sdk", "");
    }

    public void sdkTrackContent(Activity context, String event_name, String anContent) {
        reportTrack(context, event_name, "sdk", anContent);
    }


    /**
     * Uploads one event to the log endpoint. A null context is reported as an exception instead,
     * and events recognized as user extra data are dropped without a request. It also fills in
     * missing app info and mContext from the given context, so tracking can work before inital
     * runs.
     */
    public void reportTrack(Context context, final String event_name, String event_platform, String anContent) {
        if (context == null) {
            getInstance().updateExceptionToServer("eventTrack activity is null type is" + event_name, "exception");
            return;
        }
        if (TwUserExtraData.isUserExtraData(event_name)) {
            return;
        }
        TwAppInfo info = UtilCom.getInfo();
        // A plain Context yields a null Activity, which is still stored if no Activity was known
        // before.
        Activity activity = context instanceof Activity ? (Activity) context : null;
        //兼容外面只ctx传activity
        if (info == null) {
            info = new TwAppInfo();
            info.setActivity(activity);
            info.setCtx(context);
            UtilCom.setInfo(info);
        } else {
            // Existing info is updated only when it has no Activity, so an Activity set by inital
            // is never replaced here.
            if (info.getActivity() == null) {
                info.setActivity(activity);
                info.setCtx(context);
                UtilCom.setInfo(info);
            }
        }


        if (mContext == null) {
            mContext = activity;
        }
        String stringKeyForValue = ImageUtils.getStringKeyForValue(context, event_name);
        // Preferences mark each reported event with "1" under its own name. A stored "1" sends
        // first as "0"; anything else, including an absent key, sends "1". For example, the first
        // successful "sdk_init_start" sends first=1, and later ones send first=0.
        String isFirst = "1".equals(stringKeyForValue) ? "0" : "1";
        Log.d(TAG, "eventTrack type=" + event_name);

        HttpParamsCommon params = new HttpParamsCommon();
        params.createCommonParams();
        params.addParam("event_name", event_name == null ? "" : event_name.trim());
        // The event time is in whole seconds: 1234567 ms becomes 1234.
        params.addParam("event_time", "" + System.currentTimeMillis() / 1000);
        params.addParam("event_platform", event_platform);
        params.addParam("event_content", anContent == null ? "" : anContent);
        //上报事件是否是第一次 ==》 0:不是第一次,1:第一次
        params.addParam("first", isFirst);
        // Only the ad-watch-complete event carries the custom data kept in TwBaseInfo.customData.
        if ("sdk_ad_watch_complete".equals(event_name)) {
            params.addParam("customize", TwBaseInfo.customData);
        }

        params.addParam("appsflyer_id", AppsFlyerControl.getInstance().getTrack_appsflyerId(context));
        TwHttpRequestCenter.getInstance().doUploadSDKLog(params, BaseService.SDK_NEW_LOG, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (!jsonObject.isNull("code")) {
                        // The event is marked as reported only on code "200", so a failed upload
                        // keeps the next report flagged as a first occurrence.
                        if (jsonObject.getString("code").equals("200")) {
                            setEventTrackData(event_name);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stores the event's "1" marker in preferences, trying mContext first and then mContext2. When
     * neither is set, the marker is lost and the event keeps being sent as a first occurrence.
     */
    private void setEventTrackData(String event_name) {
        if (mContext != null) {
            ImageUtils.setSharePreferences(mContext, event_name, "1");
        } else if (mContext2 != null) {
            ImageUtils.setSharePreferences(mContext2, event_name, "1");
        } else {
            android.util.Log.v("eltator", "eventTrack setEventTrackData=  content null");
        }
    }


    /**
     * Uploads a game event with server, user, role and money details. The first flag is added only
     * when an Activity is stored, and the lookup uses the trimmed event name.
     */
    public void upDataToServer(final String event_name, final String appId, final String mType,
                               final String serverID, final String serverName, final String userId, final String roleId,
                               final String roleName, final String roleLevel, final int moneyNum) {
        HttpParamsCommon params = new HttpParamsCommon();
        params.createCommonParams();
        params.addParam("event_name", "" + event_name);
        params.addParam("event_time", "" + System.currentTimeMillis() / 1000);
        params.addParam("appsflyer_id", "" + AppsFlyerControl.getInstance().getTrack_appsflyerId());
        params.addParam("serverID", "" + serverID);
        params.addParam("serverName", serverName);
        params.addParam("userid", userId);
        params.addParam("roleID", roleId);
        params.addParam("roleName", roleName);
        params.addParam("roleLevel", "" + roleLevel);
        params.addParam("moneyNum", "" + moneyNum);
        params.addParam("event_platform", "game");
        if (UtilCom.getInfo() != null && UtilCom.getInfo().getActivity() != null) {
            String stringKeyForValue = ImageUtils.getStringKeyForValue(UtilCom.getInfo().getActivity(),
                    event_name != null ? event_name.trim() : "");
            String isFirst = "1".equals(stringKeyForValue) ? "0" : "1";
            //上报事件是否是第一次 ==》 0:不是第一次,1:第一次
            params.addParam("first", isFirst);
        }
        TwHttpRequestCenter.getInstance().doUploadSDKLog(params, BaseService.SDK_NEW_LOG, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String json) {
                // The event is marked as reported in any callback, without checking the reply
                // code.
                setEventTrackData(event_name);
                return;
            }
        });

    }

    /**
     * Uploads an event with extra fields from the map, and marks it reported in any callback.
     */
    public void syncDataToServer(final String event_name, String event_platform, HashMap<String, Object> map) {
        HttpParamsCommon params = new HttpParamsCommon();
        params.createCommonParams();
        params.addParam("event_name", event_name);
        params.addParam("event_time", "" + System.currentTimeMillis() / 1000);
        params.addParam("event_platform", event_platform);
        params.addParam("appsflyer_id", "" + AppsFlyerControl.getInstance().getTrack_appsflyerId());
        if (UtilCom.getInfo() != null && UtilCom.getInfo().getActivity() != null) {
            String stringKeyForValue = ImageUtils.getStringKeyForValue(UtilCom.getInfo().getActivity(),
                    event_name != null ? event_name.trim() : "");
            String isFirst = "1".equals(stringKeyForValue) ? "0" : "1";
            //上报事件是否是第一次 ==》 0:不是第一次,1:第一次
            params.addParam("first", isFirst);
        }
        if (map != null) {
            // Only String keys with non-null String values are copied: {"level": "5", "count": 3,
            // "x": null} sends only level=5.
            for (Object key : map.keySet()) {
                if (key instanceof String) {
                    if (map.get(key) == null) {
                        continue;
                    }
                    if (map.get(key) instanceof String) {
                        params.addParam(key.toString(), (String) map.get(key));
                    }
                }
            }
        }
        TwHttpRequestCenter.getInstance().doUploadSDKLog(params, BaseService.SDK_NEW_LOG, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String json) {
                setEventTrackData(event_name);
                return;
            }
        });
    }


    /**
     * Sends a message and its type to the exception endpoint, and does nothing for an empty
     * message. The callback may set mContext from the stored app info when it is still null.
     */
    public void updateExceptionToServer(final String recordMsg, final String event_type) {
        if (!TextUtils.isEmpty(recordMsg)) {
            HttpParamsCommon params = new HttpParamsCommon();
            params.createCommonParams();
            params.addParam("event_content", "" + recordMsg);
            params.addParam("event_time", "" + System.currentTimeMillis() / 1000);
            params.addParam("event_type", event_type);
            params.addParam("appsflyer_id", "" + AppsFlyerControl.getInstance().getTrack_appsflyerId());
            TwHttpRequestCenter.getInstance().doExceptionLog(params, BaseService.SDK_EXCEPTION_LOG, new HttpRequestCallBack() {
                @Override
                public void httpRequestCallBackListener(String json) {
                    if (mContext == null && UtilCom.getInfo() != null) {
                        mContext = UtilCom.getInfo().getActivity();
                    }
                    // After a "crash" report gets a response, the stored crash log is emptied.
                    if (mContext != null && "crash".equals(event_type)) {
                        TwSPUtils.put(mContext, "ELTATOR_CRASH_LOG", "");
                    }
                }
            });
        }
    }


    /**
     * Posts the username on a new thread with its own signature, outside the request center's
     * usual helpers.
     */
    public void updateAcctountByUuid(final String uname) {
        Thread mThread = new Thread(new Runnable() {
            // The time is captured once when the Runnable is built, in seconds, and is used both
            // for the signature and the "time" parameter.
            long time = System.currentTimeMillis() / 1000;

            @Override
            public void run() {
                // The signature is the MD5 of the app key followed by the decimal seconds, so the
                // server can recompute it from appid and time.
                String sign = MD5.getMD5String(TwBaseInfo.gAppKey + time);
                HttpParamsCommon params = new HttpParamsCommon();
                params.createCommonParams();
                params.addParam("time", "" + time);
                params.addParam("appid", TwBaseInfo.gAppId);
                params.addParam("os", "android");
                params.addParam("sign", sign);
                params.addParam("uname", uname);
                TwHttpRequestCenter.getInstance().signErrorParams(params);
                TwHttpUtils.getInstance().post().url(BaseService.PAY_STATUE)
                        .addMapParams(params.getParams()).build().execute(new CommomCallBack() {
                    @Override
                    public void onSucceed(String json, String token, TwHttpRequest twHttpRequest) {
                        super.onSucceed(json, token, twHttpRequest);
                        if (json != null) {
                            android.util.Log.e("updateAcctountByUuid", json);
                        }


                    }

                    @Override
                    public void onSignError(long oriTime) {
                        // On a signature error the whole method runs again, on a new thread with a
                        // fresh time; the server's oriTime is not used.
                        updateAcctountByUuid(uname);
                    }

                    @Override
                    public void onFailure(int code, String error) {
                        super.onFailure(code, error);
                    }

                });
            }
        });
        mThread.start();


    }

    /**
     * Reports attribution data with track_type "2", the AppsFlyer id as adid, the Google
     * advertising id and the Android id.
     */
    @Deprecated
    public void upAdjustInfo(int type) {

        String gaid = GooglePlayControl.getInstance().getGAid();
        String et_android_id = UtilCom.getAndroidID(UtilCom.getInfo().getActivity());

        HttpParamsCommon common = new HttpParamsCommon();
        common.createCommonParams();
        common.addParam("uid", "" + TwUserInfo.getInstance().getUid());
        common.addParam("track_type", "2");
        common.addParam("adid", "" + AppsFlyerControl.getInstance().getTrack_appsflyerId());
        common.addParam("gps_adid", gaid);
        common.addParam("android_id", et_android_id);
        TwHttpRequestCenter.getInstance().doRequestCommon(common, BaseService.APPSFLYER_DATA_LOG, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String json) {
                UtilCom.tptwLog("upAdjustInfo result=" + json);
            }
        });
    }

    /**
     * Destroys any floating view and registers a wait dialog as the tracked dialog before the
     * silent login. The dialog is not shown here; showDialog displays it.
     */
    public void userAutologin(final Activity context, final String username, final String password,
                              final boolean isautoLogin) {
        if (TwFloatView.getInstance() != null) {
            TwFloatView.getInstance().onDestroyFloatView();
        }
        custProgressDialog = new CustProgressDialog(context,
                UtilCom.getIdByName("style", "tw_LoginDialog"), context.getString(UtilCom.getIdByName("string", "tw_progress_wait")));
        getInstance().setmDialog(custProgressDialog);
        autoLogin(context, username, password, isautoLogin, 1);
    }

    /**
     * A null listener leaves the registered one unchanged.
     */
    public void setRegisterListener(EltaTorCallBackListener.OnCallbackListener mCallbackListener) {
        if (mCallbackListener != null) {
            EltaTorCallBackListener.mRegisterListener = mCallbackListener;
        }
    }

    /**
     * Opens the update URL in whatever app handles ACTION_VIEW; nothing catches a missing handler.
     */
    public void checkUpdata(Activity context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        context.startActivity(intent);
    }

    /**
     * Logs in as the visitor account when both visitor credentials are stored. Otherwise it
     * creates a new visitor through fast registration.
     */
    public void switchTourists(final Activity activity) {
        String visitor_account = ImageUtils.getStringKeyForValue(activity, "eltator_visitor_account");
        String visitor_password = ImageUtils.getStringKeyForValue(activity, "eltator_visitor_password");
        if (!TextUtils.isEmpty(visitor_account) && !TextUtils.isEmpty(visitor_password)) {
            TwHttpRequestCenter.getInstance().doLogin(visitor_account, visitor_password, new HttpRequestCallBack() {
                @Override
                public void httpRequestCallBackListener(String json) {
                    try {
                        if (!TextUtils.isEmpty(json)) {
                            JSONObject result = new JSONObject(json);
                            if (!result.isNull("code")) {
                                String code = result.getString("code");
                                if ("200".equals(code)) {
                                    JSONObject data = new JSONObject(result.getString("data"));

                                    //切换用户平台
                                    TwPlatform.getInstance().setLoginType(
                                            UtilCom.getInfo().getActivity(), data.getString("type"));
                                    TwUserInfo.getInstance().setCallbackType("1");
                                    TwLoginControl.getInstance().loginSuccess(activity, data.getString("uid"), visitor_account
                                            , visitor_password, data.getString("sessionid"), data.getString("type")
                                            , data.getString("upgrade"));

                                    // After a visitor login succeeds, the registration event is
                                    // tracked and the SwitchDialog for this Activity is dismissed.
                                    AppsFlyerControl.getInstance().onTrackRegEvent(activity);
                                    SwitchDialog.getInstance(activity).dismiss();
                                } else {
                                    Toast.makeText(activity, result.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // The registered account is read with getString, so a missing uname or pwd throws and
            // the whole success path is skipped.
            TwHttpRequestCenter.getInstance().doFastreg(new HttpRequestCallBack() {
                @Override
                public void httpRequestCallBackListener(String json) {
                    try {
                        if (!TextUtils.isEmpty(json)) {
                            JSONObject object = new JSONObject(json);
                            if (!object.isNull("code")) {
                                String code = object.getString("code");
                                if ("200".equals(code)) {
                                    JSONObject data = new JSONObject(object.getString("data"));
                                    String uname_str = data.getString("uname");
                                    String pwd_str = data.getString("pwd");

                                    LoginInfo loginInfo = new LoginInfo();
                                    loginInfo.setU(uname_str);
                                    loginInfo.setP(pwd_str);

                                    // Unlike fastRegister, these credentials go to the regular
                                    // account keys, not the visitor keys, so isLogin reports true
                                    // afterwards.
                                    ImageUtils.setSharePreferences(mContext, "eltator_account", uname_str);
                                    ImageUtils.setSharePreferences(mContext, "eltator_password", pwd_str);

                                    TwControlCenter.getInstance().updataLoginInfos(loginInfo);
                                    TwPlatform.getInstance().setLoginType(
                                            UtilCom.getInfo().getActivity(), data.getString("type"));
                                    // Callback type "2" here, where the other visitor paths use
                                    // "1".
                                    TwUserInfo.getInstance().setCallbackType("2");
                                    TwLoginControl.getInstance().loginSuccess(mContext, data.getString("uid"), uname_str, pwd_str
                                            , data.getString("sessionid"), data.getString("type"), data.getString("upgrade"));
                                    //移除登录窗口。
                                    TwControlCenter.getInstance().removeFragment(mContext, "twLoginDialog");
                                    // Only the DHC subject also dismisses SwitchDialog, and any
                                    // error from that is ignored.
                                    if (TwPlatform.TW_DHC_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject())) {
                                        try {
                                            SwitchDialog.getInstance(UtilCom.getInfo().getActivity()).dismiss();
                                        } catch (Exception exception) {
                                        }
                                    }
                                    if ("1".equals(data.optString("reg"))) {
                                        HashMap<String, Object> params = new HashMap<>();
                                        params.put("registration_method", "tourist");
                                        params.put("uid", data.getString("uid"));
                                        FirebaseControl.getInstance().registerEvnet(params);
                                        getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_register_tr_success");
                                    }
                                } else {
                                    Toast.makeText(mContext, object.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Returns a fixed version string that does not depend on app info or server data.
     */
    public String getVersion() {
        return "1.0";
    }

    /**
     * Starts FacebookFragmentA from mContext, so an Activity must have been stored before this is
     * called.
     */
    public void requestFacebookGroup() {
        mContext.startActivity(new Intent(mContext, FacebookFragmentA.class));
    }
}
