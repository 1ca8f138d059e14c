/*
 * Serves as the game's single entry point into the SDK: startup, login and account switching,
 * payment, role-data reporting, ads, reviews, surveys and Activity lifecycle hooks. Most public
 * methods first check a guard, such as a fast-click window, the isAPPinit flag, a logged-in uid or
 * the value of getSdkSubject, and then hand the work to TwControlCenter, TwCallBack or a platform
 * control singleton. Startup begins in twInitSDK. It waits for an advertising id (a GAID, or an
 * OAID on Huawei builds without Google services on Android 10+) before waitGaidInitSDK starts the
 * real init. Static fields such as CTRL_TYPE, GETORDER_STATU and isAPPinit are shared across the
 * process: a launcher sets CTRL_TYPE before it starts another Activity, and twOnActivityResult
 * reads it to route the result and then resets it to -1.
 */
package com.eltator.mobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;

import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.eltator.mobile.activity.DiscordActivity;
import com.eltator.mobile.activity.LoginGooglePlay;
import com.eltator.mobile.activity.PayActivity;
import com.eltator.mobile.activity.TwWebActivity;
import com.eltator.mobile.ads.AdListener;
import com.eltator.mobile.ads.AdmobControl;
import com.eltator.mobile.base.SurveyListener;
import com.eltator.mobile.base.TwAppInfo;
import com.eltator.mobile.billing.GoogleBillingUtil;
import com.eltator.mobile.billing.GooglePlay;
import com.eltator.mobile.billing.GoogleProductsListener;
import com.eltator.mobile.camearAndphoto.CamearPhotoControl;
import com.eltator.mobile.custom.CustProgressDialog;
import com.eltator.mobile.dialog.BindDialog;
import com.eltator.mobile.dialog.DeleteAccountDialog;
import com.eltator.mobile.floatView.TwFloatView;
import com.eltator.mobile.haiwai.AdvertisingIdClient;
import com.eltator.mobile.haiwai.AppsFlyerControl;
import com.eltator.mobile.haiwai.BeeControl;
import com.eltator.mobile.haiwai.FaceBookControl;
import com.eltator.mobile.haiwai.FaceBookGameRequestDialog;
import com.eltator.mobile.haiwai.FaceBookShareControl;
import com.eltator.mobile.haiwai.FirebaseControl;
import com.eltator.mobile.haiwai.GaidListener;
import com.eltator.mobile.haiwai.GooglePlayControl;
import com.eltator.mobile.haiwai.GoogleReviewControl;
import com.eltator.mobile.haiwai.TwCallBack;
import com.eltator.mobile.haiwai.TwitterControl;
import com.eltator.mobile.huawei.HuaweiApiControl;
import com.eltator.mobile.huawei.IapApiCallback;
import com.eltator.mobile.huawei.OaidCallback;
import com.eltator.mobile.liuhai.NotchTools;
import com.eltator.mobile.liuhai.core.NotchProperty;
import com.eltator.mobile.liuhai.core.OnNotchCallBack;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.model.InitInfo;
import com.eltator.mobile.net.model.OrderStatusBean;
import com.eltator.mobile.net.model.TwFireBaseData;
import com.eltator.mobile.net.model.TwPayParams;
import com.eltator.mobile.net.model.TwUserExtraData;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.onestore.OnestoreApiControl;
import com.eltator.mobile.orderSyn.Budan;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.statistics.util.Util;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.utils.IsFastClickUtils;
import com.eltator.mobile.utils.JsonUtils;
import com.eltator.mobile.utils.SDKPayCode;
import com.eltator.mobile.utils.TwSPUtils;
import com.eltator.mobile.utils.UtilCom;

import java.util.List;

/**
 * Reached only through getInstance, because the constructor is private, so every caller shares one
 * set of instance fields.
 */
public class TwPlatform {

    public static int sdkType = 1;
    public static int tongJiType = 1;
    public static final int PAY_BEGIN = 5;
    public static final int PAY_END = 6;
    public static int PAY_STUTE = -2;
    public static final int GETORDER_BEGIN = 3;
    public static final int GETORDER_END = 4;
    /**
     * twPay sets this to GETORDER_BEGIN when it starts an order, and shows the do-not-order toast
     * while it still holds that value. As an uninitialized static int it starts at 0, so the first
     * purchase is allowed.
     */
    public static int GETORDER_STATU;
    /**
     * Read as a gate by twPay, chooselogin, switchAccount and twSubmitExtendData; while it is
     * false those paths start initialization again.
     */
    public static boolean isAPPinit = false; // APP是否初始化
    /**
     * Assigned in twInitSDK; the login paths below reach Google sign-in through LoginGooglePlay's
     * static accessors rather than this field.
     */
    LoginGooglePlay loginGooglePlay;
    private boolean isFaceBook = false;

    /**
     * Replaced on every twSubmitExtendData call, even when no user is logged in and the rest of
     * that method returns early.
     */
    public TwUserExtraData mExtraData = new TwUserExtraData();

    public boolean isOpenFloatView = false;

    /**
     * Stored by survey and handed to requestUserSuveyInfo when the survey Activity returns with
     * REQ_CODE_SURVEY.
     */
    private SurveyListener listener;

    // 当前等待onActivityResult回调的业务类型
    public static int CTRL_TYPE = -1;

    /**
     * Values for CTRL_TYPE. twOnActivityResult matches CTRL_GOOGLELOGIN, CTRL_FACEBOOK,
     * CTRL_FACEBOOK_GAMEREQUEST and the three CODE_* camera and gallery values against it.
     */
    public static final int CTRL_PAY = 1;
    public static final int CTRL_LOGIN = 2;
    public static final int CTRL_HUAWEI_PAY = 3;
    public static final int CTRL_FACEBOOK = 10;
    public static final int CTRL_GOOGLELOGIN= 11;
    public static final int CTRL_FACEBOOK_SHARE = 12;
    public static final int CTRL_TWITTERLOGIN = 13;
    public static final int CTRL_FACEBOOK_GAMEREQUEST = 30;

    public static final int CODE_HUAWEI_SIGIN = 31;

    // 相机拍照startActivityForResult请求码
    public static final int CODE_CAMERA_REQUEST = 21;
    // 相册startActivityForResult请求码
    public static final int CODE_GALLERY_REQUEST = 22;
    // 调用照相机返回图片文件
    public static final int CODE_RESULT_REQUEST = 23;

    /**
     * twSetScreenOrientation forwards its int argument unchanged to TwControlCenter, which decides
     * what each code means.
     */
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0;
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;
    public static final int SCREEN_ORIENTATION_AUTO = 2;
    public static final int SCREEN_CAPTURE = 99;

    /**
     * These are matched by requestCode, not by CTRL_TYPE, so they reach their branch in
     * twOnActivityResult only when no CTRL_TYPE branch above it matched first.
     */
    public static final int REQ_CODE_LOGIN = 2001;
    public static final int REQ_CODE_SURVEY = 2002;
    public static final int REQ_CODE_WEB_PAY = 2003;
    private String TAG = "eltator";

    /**
     * Tags compared with getSdkSubject. Since getSdkSubject returns TW_DHC_SUBJECT, that is the
     * value every subject check in this class is tested against.
     */
    public static String QH_SUBJECT = "QH_SUBJECT";
    public static String TW_SUBJECT = "TW_SUBJECT";
    public static String QH_DHP_SUBJECT= "QH_DHP_SUBJECT";
    public static String TW_SUBJECT824 = "TW_SUBJECT824";
    public static String TW_DHC_SUBJECT = "TW_DHC_SUBJECT";

    private static TwPlatform commplatform = null;
    public boolean isOpenAppsFLyer = true;
    /**
     * chooselogin increments this on each auto-login attempt and stops auto-login once it reaches
     * 2; this class only ever increments it.
     */
    public int iAutoLogincount = 0;

    /**
     * Creates the instance on first call and returns the same object afterwards.
     */
    public static TwPlatform getInstance(){
        if (commplatform == null) {
            commplatform = new TwPlatform();
        }
        return commplatform;
    }

    private TwPlatform() {

    }

    /**
     * Skips Facebook setup when the facebook_app_id string resource is empty, so FaceBookControl
     * is not initialized from here in that case.
     */
    public void twInitFacebook(Activity activity) {
        String fbId = Util.getString(activity, "facebook_app_id");
        if (TextUtils.isEmpty(fbId))  //没配置fb，不初始化
            return;
        FaceBookControl.getInstance().initFaceBook(activity);
    }

//  FB第三方分享功能（点击按钮的调用的接口）
    public void twFBsharelink(Activity activity,String url, String title, String content){
        FaceBookShareControl.getInstance().sharelink(activity, url, title, content);
    }

    public boolean isFaceBook() {
        return isFaceBook;
    }

    public void setFaceBook(boolean faceBook) {
        isFaceBook = faceBook;
    }

    /**
     * 对外埋点统计接口
     *
     * @param mActivity
     *            activity
     * @param trackName
     *            统计名称
     */
    public void sdkEventTrack(Activity mActivity, String trackName) {
        TwControlCenter.getInstance().sdkTrack(mActivity, trackName);
    }

    /**
     * initAppInfo runs first so that TwControlCenter holds the metadata-derived TwAppInfo before
     * the Firebase, Google, Huawei and Onestore controls start. The actual SDK init is delayed
     * until an advertising id is available, or until it is known that none will be.
     */
    public void twInitSDK(final Activity activity, TwCallBack.TwCallBackListener listener) {
        initAppInfo(activity);
        TwControlCenter.getInstance().setContext2(activity);
        FirebaseControl.getInstance().initFireBase(activity);
        loginGooglePlay = new LoginGooglePlay(activity);
        // Without Google services, or on the huawei store, a device id is also recorded through
        // UtilCom.setIMEI.
        if (!LoginGooglePlay.googleserviceFlag || "huawei".equals(TwBaseInfo.gAppStore)) {
            UtilCom.setIMEI(activity);
        }
        TwControlCenter.getInstance().sdkTrack(activity, "sdk_install"); // 统计sdk安装
        TwCallBack.getInstance().setEltatorCallback(activity, listener); //注册sdk 回调
        Log.isDebug(activity); // 打开和关闭debug模式
        GooglePlay.getInstance().initGoogle(activity);
        TwBaseInfo.paramOut(); // 输出appid,appkey等
        // Picks how to wait for an advertising id. On huawei with Google services it takes the
        // GAID path. On huawei without Google services it fetches an OAID on Android 10+ and inits
        // at once on older versions. On any other store it takes the GAID path when Google
        // services exist and inits at once when they don't.
        if ("huawei".equals(TwBaseInfo.gAppStore)) {
            HuaweiApiControl.getInstance().invokeInit(activity); //华为SDK资源预加载
            if (LoginGooglePlay.googleserviceFlag) { //AdvertisingIdClient 初始化
                // A cached GAID lets init start immediately. Otherwise doInitGoogleAdId reports
                // back, and the callback ignores the id it receives and simply continues into
                // waitGaidInitSDK.
                if (!TextUtils.isEmpty(UtilCom.getGaid())) {
                    waitGaidInitSDK(activity);
                } else {
                    AdvertisingIdClient.doInitGoogleAdId(new GaidListener() {
                        @Override
                        public void getGaid(String adId) {
                            waitGaidInitSDK(activity);
                        }
                    });
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { //无谷歌服务时获取OAID
                    initOaid(activity);
                } else {
                    waitGaidInitSDK(activity);
                }
            }
        } else {
            if (LoginGooglePlay.googleserviceFlag) {
                if (!TextUtils.isEmpty(UtilCom.getGaid())) {
                    waitGaidInitSDK(activity);
                } else {
                    AdvertisingIdClient.doInitGoogleAdId(new GaidListener() {
                        @Override
                        public void getGaid(String adId) {
                            waitGaidInitSDK(activity);
                        }
                    });
                }
            } else {
                waitGaidInitSDK(activity);
            }
        }
        // Onestore setup runs in addition to the advertising-id path above and does not wait for
        // it.
        if ("onestore".equals(TwBaseInfo.gAppStore)) {
            OnestoreApiControl.getInstance().invokeInitOnestore(activity);
        }
        //开启集成crash开关，debug不开启
        if (!Log.DEBUG){
            initCrashLog(activity);
        }

        GoogleReviewControl.getInstance().createReviewManagerFactory(activity);
        dealFloatLiuhai(activity);

        //延后初始化admob广告
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Runs on the Looper of the thread that called twInitSDK, after the current
                // message finishes. new Handler() without a Looper argument throws if that thread
                // has none, so twInitSDK is expected on the main thread.
                AdmobControl.getInstance().init(activity);
            }
        });
    }

    /**
     * Only on Android 9+ (API 28), and only when the Activity requested sensor landscape with
     * cutout mode SHORT_EDGES, this switches the mode back to DEFAULT. Every other orientation or
     * cutout mode is left untouched.
     */
    private void dealFloatLiuhai(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                if (attributes.layoutInDisplayCutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES) {
                    attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
                    activity.getWindow().setAttributes(attributes);
                }
            }
        }
    }

    /**
     * Uploads a stored crash log under the "crash" type when one exists. twInitSDK calls this only
     * when Log.DEBUG is false.
     */
    private void initCrashLog(Activity activity) {
        String crashLog = "";
        Object obj = TwSPUtils.get(activity, "ELTATOR_CRASH_LOG", "");
        // A missing key or a non-String stored value leaves crashLog empty, so nothing is
        // uploaded.
        if (obj != null && obj instanceof String) {
            crashLog = obj.toString();
        }
        if (!TextUtils.isEmpty(crashLog)) {
            TwControlCenter.getInstance().updateExceptionToServer(crashLog, "crash");
        }
    }

    /**
     * The OAID lookup runs on a new background thread, and its result arrives through
     * oaidCallback, not through a return value.
     */
    private void initOaid(final Activity activity) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                HuaweiApiControl.getInstance().invokeOaidMethod(activity, oaidCallback);
            }
        };
        thread.start();
    }

    /**
     * Both outcomes continue startup through waitGaidInitSDK, so init goes ahead without an OAID.
     * On failure UtilCom.oaid is left as it was and a toast is added. Both use UtilCom's current
     * Activity, which initAppInfo registered.
     */
    private OaidCallback oaidCallback = new OaidCallback() {

        @Override
        public void onFail(String msg) {
            Log.d("eltator", "oaid is get fail ,msg = " + msg);
            ToastUtils.toastShow(UtilCom.getInfo().getActivity(), "未安装华为服务");
            waitGaidInitSDK(UtilCom.getInfo().getActivity());
        }

        @Override
        public void onSuccuss(String oaid, boolean isLimitAdTrackingEnabled) {
            Log.d("eltator", "oaid is " + oaid + " limitAdTrackingEnabled is " + isLimitAdTrackingEnabled);
            UtilCom.oaid = oaid;
            waitGaidInitSDK(UtilCom.getInfo().getActivity());
        }
    };

    /**
     * Fixed to TW_DHC_SUBJECT. As a result gameLogin takes its stored-account branch, the bind and
     * switch methods pass their subject check, and loginBee returns immediately.
     */
    public String getSdkSubject() {
        return TW_DHC_SUBJECT;
    }

    /**
     * Shows a dialog that the user cannot cancel, with a single button that only dismisses it.
     * Nothing is shown when TwBaseInfo.isClosedNoServiceDialog is set.
     */
    public void forbidEnterGame(final Activity activity){
        if (!TwBaseInfo.isClosedNoServiceDialog) {
            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            alert.setTitle("Tips");
            alert.setCancelable(false);
            alert.setMessage(UtilCom.getIdByName("string", "tw_no_google_service_text"));
            alert.setNegativeButton("Comfirm", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alert.show();
        }
    }

    /**
     * Compares the runtime class name with three fixed names, so any other Activity, including a
     * subclass of one of them, gives false.
     */
    private boolean isShowForActivity(Activity activity) {
        String name = activity.getClass().getName();
        if ("game.tplay.com.tw_oversea_sdk_dev.QHMainActivity".equals(name) ||
                "game.tplay.com.tw_oversea_sdk_dev.TWMainActivity".equals(name) ||
                "game.tplay.com.tw_oversea_sdk_dev.QHWebMainActivity".equals(name)) {
            return true;
        }
        return false;
    }

    /**
     * The dialog is registered on TwControlCenter before showDialog is called, so the control
     * center shows and keeps this particular instance.
     */
    public void showDialog(Activity activity) {
        CustProgressDialog progressDialog = new CustProgressDialog(activity, UtilCom.getIdByName("style", "tw_LoginDialog"),
                activity.getString(UtilCom.getIdByName("string", "tw_progress_wait")), true);
        TwControlCenter.getInstance().setmDialog(progressDialog);
        TwControlCenter.getInstance().showDialog();
    }

    /**
     * 广告id准备好后发起初始化
     */
    public void waitGaidInitSDK(Activity activity) {
        // A null activity skips everything, including the tracking event. This can happen because
        // the OAID callbacks pass UtilCom's current Activity. doInit gets false here, while
        // doInitAgain passes true.
        if (activity != null) {
            TwControlCenter.getInstance().sdkTrack(activity, "sdk_init_use");
            TwControlCenter.getInstance().doInit(activity, false);
            if (LoginGooglePlay.googleserviceFlag) {
                GooglePlay.getInstance().installReferrerConnect();
            }
        }
    }

    /**
     * The only difference from the normal init is the true flag. twPay and twSubmitExtendData use
     * it when isAPPinit is still false.
     */
    private void doInitAgain(Activity activity) {
        if (activity != null) {
            TwControlCenter.getInstance().doInit(activity, true);
        }
    }

    /**
     * 调用该方法，自动登录，需要自己控制次数
     */
    public void gameLogin(final Activity context) {
        // With the TW_DHC_SUBJECT subject this first branch always runs. Example: when both
        // eltator_account and eltator_password are saved, it auto-logs in with them. If either one
        // is empty, it fast-registers. If a switch was requested, it opens the login dialog
        // instead.
        if (TW_SUBJECT824.equals(getSdkSubject()) || TW_DHC_SUBJECT.equals(getSdkSubject())) {
            if (TwBaseInfo.isSwitching) {
                showTwChooseLoginDialog(context);
            } else {
                String account = ImageUtils.getStringKeyForValue(context, "eltator_account");
                String password = ImageUtils.getStringKeyForValue(context, "eltator_password");
                if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                    TwControlCenter.getInstance().userAutologin(context, account, password, true);
                } else {
                    TwControlCenter.getInstance().fastRegister();
                }
            }
            // Cleared after every call through this branch, so a switch request opens the dialog
            // once and the next gameLogin returns to saved credentials or fast registration.
            TwBaseInfo.isSwitching = false;
        } else {
            chooselogin(context, true);
        }
    }

    /**
     * chooselogin reads this key: "1" or "2" means account login, "3" Facebook, "4" Google, "7"
     * Twitter, "8" Discord, and any other value opens the login dialog.
     */
    public void setLoginType(Activity mContext, String type) {
        ImageUtils.setSharePreferences(mContext, "eltator_type", type);
    }

    /**
     * 设置结束上报行为
     * @param mContext
     * @param type
     */
    public void setLijihaopingType(Activity mContext, String type) {
        ImageUtils.setSharePreferences(mContext, "share_liji_haoping", type);
    }

    /**
     * The app id is read as int metadata and turned into text with "" + value. The key is read as
     * string metadata. The store falls back to "google" when the appstore string resource is
     * empty.
     */
    public void initAppInfo (Activity activity){
        TwAppInfo appInfo = new TwAppInfo();
        appInfo.setActivity(activity);
        appInfo.setCtx(activity);
        appInfo.setAppId(""+Util.getIntFromMateData(activity,"TPLAY_APP_ID"));
        appInfo.setAppKey(""+Util.getStringFromMateData(activity,"TPLAY_APP_KEY"));
        appInfo.setAppStore(TextUtils.isEmpty(Util.getString(activity, "appstore")) ? "google" : Util.getString(activity, "appstore"));
        appInfo.setSdkVersion("v1.5.8");
        TwControlCenter.getInstance().inital(appInfo);
    }

    /**
     * 根据参数更改屏幕的方向策略
     * @param orientation
     */
    public void twSetScreenOrientation(int orientation) {
        TwControlCenter.getInstance().setScreenOrientation(orientation);
    }

    /**
     * Initialization is restarted when it is missing, but the call does not wait for it and
     * continues with the same payment.
     */
    public void twPay(final Activity activity, final TwPayParams payParams) {
        if (!isAPPinit) {
            doInitAgain(activity); // 重复初始化
        }
        // A second call within 1000 ms only shows the do-not-order toast and returns, so no
        // callback result is sent for it.
        if (IsFastClickUtils.isFastClick(1000)) {
            ToastUtils.toastShow(activity, activity.getString(UtilCom.getIdByName(activity, "string", "tw_donot_order")));
            return;
        }
        if (!TextUtils.isEmpty(TwUserInfo.getInstance().getUid())) {
            payParams.setUserName(TwUserInfo.getInstance().getUserName());
            payParams.setGameId(TwBaseInfo.gAppId);
            payParams.setPlat("Android");

            // Only one order may be in progress. While GETORDER_STATU is GETORDER_BEGIN, later
            // calls only show a toast.
            if (TwPlatform.GETORDER_STATU != TwPlatform.GETORDER_BEGIN) {
                TwPlatform.GETORDER_STATU = GETORDER_BEGIN;
                TwCallBack.getInstance().doPay(activity, payParams);
                Log.iDebug("dopay");
            } else {
                ToastUtils.toastShow(activity, activity.getString(UtilCom.getIdByName(activity, "string", "tw_donot_order")));
            }
            // Logged whether or not the order was started.
            android.util.Log.i("eltator",
                    "productId  :  " + payParams.getProductId() + " roleId :" + payParams.getRoleId() + " roleName : "
                            + payParams.getRoleName());
        } else {
            ToastUtils.toastShow(activity, activity.getString(UtilCom.getIdByName(activity, "string", "tw_please_login")));
            // The game still receives a pay result: code 100002 together with the no-user text.
            TwCallBack.getInstance().getCallBackListener().onPayResult(100002, SDKPayCode.SDK_NO_USER_ERROR_TEXT);
        }
    }

    public void twLogout(Activity activity) {
        TwCallBack.getInstance().logout(activity);
    }

    public void clearLoginStatus(Activity activity) {
        TwCallBack.getInstance().clearLoginStatus();
    }

    /**
     * Unlike twLogout(Activity), this goes straight to TwControlCenter and reports through the
     * given listener.
     */
    public void twLogout(Context context, EltaTorCallBackListener.OnCallbackListener listener) {
        TwControlCenter.getInstance().logout(context, listener);
    }

    public void twRegister(Context context) {
        TwControlCenter.getInstance().register(context);
    }

    public boolean twIsAutoLogin(Context context) {
        return TwControlCenter.getInstance().isAutoLogin(context);
    }

    /**
     * 调用该方法，自动调用显示登录界面
     *
     * @param context
     */
    public void chooselogin(final Activity context, final boolean isAutoLogin) {

        // The checks run in order: subject, fast-click, init, then the UI-thread work. Each failed
        // check returns without opening any login UI.
        if (TW_SUBJECT824.equals(getSdkSubject())) {
            ToastUtils.toastShow(context, "this interface is illegal");
            return;
        }

        // The 300 ms fast-click window only stops auto-login calls. A manual call (isAutoLogin
        // false) passes even when it is repeated quickly.
        if (IsFastClickUtils.isFastClick(300) && isAutoLogin) {
            android.util.Log.e(TAG, "多次点击，返回...................");

            return;
        }

        // When not initialized, init is started again and this call ends; the login does not
        // resume by itself, so the caller has to call again.
        if (!isAPPinit) {
            ToastUtils.toastShow(context, context.getString(UtilCom.getIdByName(context, "string", "tw_init_tip")));
            TwControlCenter.getInstance().doInit(context, false); // 联网重复初始化
            return;
        }

        if (TW_SUBJECT824.equals(getInstance().getSdkSubject())) {
            Log.e("TW_SUBJECT824 shouldn't be here");
            return;
        }

        if (context != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Registers this Activity as the current one before any branch below runs,
                    // because the Google and Twitter paths read UtilCom.getInfo().getActivity()
                    // instead of context.
                    UtilCom.getInfo().setActivity(context);
                    UtilCom.getInfo().setCtx(context);
                    TwControlCenter.getInstance().setContext(context);
                    if (UtilCom.getInfo() != null) {
                        if (Util.isFastDoubleClick(context)) {
                            return;
                        }
                        if (!TW_DHC_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject())) {
                            clearLoginStatus(context); // 清除登录状态
                        }
                        // Allows at most two auto-login attempts per process. With iAutoLogincount
                        // at 0 or 1 this branch runs and increments it; on the third auto call, or
                        // on any manual call, the login dialog opens instead.
                        if (isAutoLogin && iAutoLogincount < 2) {
                            iAutoLogincount++;
                            // A missing login type defaults to "1". A first launch with saved
                            // credentials therefore tries account login, and one without them
                            // opens the dialog.
                            if (TextUtils.isEmpty(ImageUtils.getStringKeyForValue(context, "eltator_type"))) {
                                setLoginType(context, "1");
                            }
                            String loginType = ImageUtils.getStringKeyForValue(context, "eltator_type");
                            // Type "1" or "2" logs in with the stored account name and password.
                            // Other types go to their third-party provider, and unknown types open
                            // the dialog.
                            if (loginType.equals("1") || loginType.equals("2")) {
                                String userName = TwControlCenter.getInstance().getAccount(context);
                                String pwd = ImageUtils.getStringKeyForValue(context, "eltator_password");
                                try {
                                    // Both stored values must be non-empty, otherwise the dialog
                                    // opens. The Throwable catch keeps an exception from either
                                    // call inside this Runnable and only prints it.
                                    if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(pwd)) {
                                        TwControlCenter.getInstance().userAutologin(context, userName, pwd, isAutoLogin);
                                    } else {
                                        showTwChooseLoginDialog(context);
                                    }
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            } else if (loginType.equals("3")) {
                                // createAccount "1" marks a third-party login. googlelogin
                                // destroys the float view only when the value is "1", while the
                                // bind methods below set "0".
                                TwBaseInfo.createAccount = "1";
                                FaceBookControl.getInstance().loginFacebook(isAutoLogin);
                            } else if (loginType.equals("4")) {
                                // The Google login counter is reset before every auto Google
                                // login.
                                GooglePlayControl.getInstance().loginCount = 0;
                                TwBaseInfo.createAccount = "1";
                                googlelogin(isAutoLogin);
                            } else if (loginType.equals("7")) { //twitter
                                TwBaseInfo.createAccount = "1";
                                TwitterControl.getInstance().loginTwitter(UtilCom.getInfo().getActivity());
                            }else if (loginType.equals("8")) { //discord
                                TwBaseInfo.createAccount = "1";
                                // Discord is opened with startActivity, not
                                // startActivityForResult, so its outcome does not pass through
                                // twOnActivityResult.
                                Intent intent = new Intent(context, DiscordActivity.class);
                                context.startActivity(intent);
                            } else {
                                showTwChooseLoginDialog(context);
                            }
                        }
                        else {
                            showTwChooseLoginDialog(context);
                        }
                    }
                }
            });
        } else {
            Log.i(TAG, "chooselogin content null");
        }
    }

    /**
     * Goes through twLogin, which reports a null Activity to the server instead of opening the
     * login.
     */
    public void showTwChooseLoginDialog(Activity context) {
        getInstance().twLogin(context);
    }

    /**
     * Auto mode uses the stored Google uid and token, and falls back to the interactive sign-in
     * when either is missing. Manual mode always signs in interactively.
     */
    public void googlelogin(boolean isAutoLogin){

        // Set before sign-in starts, so twOnActivityResult routes the next result to
        // handleSignInResult even when requestCode is not RC_SIGN_IN.
        CTRL_TYPE = CTRL_GOOGLELOGIN;

        if (TwFloatView.getInstance() != null) {
            if (TwBaseInfo.createAccount.equals("1")) {
                TwFloatView.getInstance().onDestroyFloatView();
            }
        }
        if (isAutoLogin) {
            String account = ImageUtils.getStringKeyForValue(UtilCom.getInfo().getActivity(), "eltator_google_uid");
            String password = ImageUtils.getStringKeyForValue(UtilCom.getInfo().getActivity(), "eltator_google_token");
            String email = ImageUtils.getStringKeyForValue(UtilCom.getInfo().getActivity(), "eltator_google_email");
            // The email is passed even if it is empty; only the uid and token decide between the
            // silent server login and interactive sign-in.
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                GooglePlayControl.getInstance().autoLogin(account, password, email);
            }else {
                LoginGooglePlay.getInstent().login();
            }
        }else {
            LoginGooglePlay.getInstent().login();
        }
    }

    /**
     * 切换账号接口
     */
    public void switchAccount(Activity activity) {
        // Same 300 ms fast-click and init guards as chooselogin. The switch itself is carried out
        // by TwCallBack.
        if (IsFastClickUtils.isFastClick(300)) {
            android.util.Log.e(TAG, "多次点击，返回...................");
            return;
        }
        if (!isAPPinit) { // 重新初始化
            ToastUtils.toastShow(activity, activity.getString(UtilCom.getIdByName(activity, "string", "tw_init_tip")));
            TwControlCenter.getInstance().doInit(activity, false);
            return;
        }
        TwCallBack.getInstance().onSwitchAccountResult(activity);
    }

    /**
     * A null Activity is logged and reported to the server as an "exception" event, and no login
     * starts.
     */
    public void twLogin(Activity activity) {
        if (activity == null) {
            android.util.Log.e(TAG, "activity. null");
            TwControlCenter.getInstance().updateExceptionToServer("login activity is null","exception");
            return;
        }
        TwCallBack.getInstance().eltatorLogin(activity);
    }

    public void showFacebookGroup() {
        TwControlCenter.getInstance().requestFacebookGroup();  //发起http请求
    }

    public void twEnterForgetPwdCenter(Context context) {
        TwControlCenter.getInstance().enterForgetPwAccountCenter(context);
    }

//  游戏数据统计
    public void twSubmitExtendData(TwUserExtraData extraData) {
        // The data is kept in mExtraData even when no user is logged in. Without a uid, nothing is
        // persisted, uploaded or sent to Firebase.
        this.mExtraData = extraData;
        // 上报游戏数据
        if (TextUtils.isEmpty(TwUserInfo.getInstance().getUid())) {
            return;
        }

        Log.i("eltator", "event_name : " + extraData.getEvent_name());
        /**
         * 持久化角色数据
         */
        if (!TextUtils.isEmpty(extraData.getRoleId())) {
            // Each role field is written when non-empty and removed when empty, so values from an
            // earlier role do not remain. twOnResume restores purchases only when roleId and
            // serverId are both stored.
            TwSPUtils.put(TwBaseInfo.gContext.getApplicationContext(), "roleId", extraData.getRoleId());
        } else {
            TwSPUtils.remove(TwBaseInfo.gContext.getApplicationContext(), "roleId");
        }
        if (!TextUtils.isEmpty(extraData.getRoleName())) {
            TwSPUtils.put(TwBaseInfo.gContext.getApplicationContext(), "roleName", extraData.getRoleName());
        } else {
            TwSPUtils.remove(TwBaseInfo.gContext.getApplicationContext(), "roleName");
        }
        if (!TextUtils.isEmpty(extraData.getServerId())) {
            TwSPUtils.put(TwBaseInfo.gContext.getApplicationContext(), "serverId", extraData.getServerId());
        } else {
            TwSPUtils.remove(TwBaseInfo.gContext.getApplicationContext(), "serverId");
        }
        if (!TextUtils.isEmpty(extraData.getServerName())) {
            TwSPUtils.put(TwBaseInfo.gContext.getApplicationContext(), "serverName", extraData.getServerName());
        } else {
            TwSPUtils.remove(TwBaseInfo.gContext.getApplicationContext(), "serverName");
        }
        if (!TextUtils.isEmpty(extraData.getRoleLevel())) {
            TwSPUtils.put(TwBaseInfo.gContext.getApplicationContext(), "rolelevel", extraData.getRoleLevel());
        } else {
            TwSPUtils.remove(TwBaseInfo.gContext.getApplicationContext(), "rolelevel");
        }

        // The fixed third argument is "1". getRoleLevel() + "" turns a null level into the text
        // "null" for the upload, while the stored rolelevel key was removed above.
        TwControlCenter.getInstance().upDataToServer(extraData.getEvent_name(), TwBaseInfo.gAppId, "1", extraData.getServerId(),
                extraData.getServerName(), TwUserInfo.getInstance().getUid(), extraData.getRoleId(),
                extraData.getRoleName(), extraData.getRoleLevel() + "", extraData.getMoneyNum());

        // Entering the game restarts init if needed, consumes pending Google purchases, checks
        // binding and asks the Huawei or Onestore store for pending purchases.
        if ("game_enter".equals(extraData.getEvent_name())) {
            if (!isAPPinit) {
                doInitAgain(UtilCom.getInfo().getActivity());
            }
            GooglePlay.getInstance().consumeAsyncInApp();
            // The order sync (补单) runs 5000 ms later on the calling thread's Looper, so it comes
            // after the immediate purchase consumption above.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Budan.getInstance().startBudan(); //补单
                }
            }, 5000);

            //查询调研信息
            TwHttpRequestCenter.getInstance().requestUserSuveyInfo(null);

            TwControlCenter.getInstance().checkBindInfoForTw(); // 校验是否绑定
            if ("huawei".equals(TwBaseInfo.gAppStore)) {
                HuaweiApiControl.getInstance().invokeQueryPurchases(UtilCom.getInfo().getActivity(), ""); // 华为补单
            }
            if ("onestore".equals(TwBaseInfo.gAppStore)) {
                OnestoreApiControl.getInstance().consumeAsyncInApp();
            }
        }

        // Creating a role also consumes pending Google purchases and asks for the bind gift for
        // the current Activity.
        if ("game_create_role".equals(extraData.getEvent_name())) {
            GooglePlay.getInstance().consumeAsyncInApp();
            TwControlCenter.getInstance().bindGift(UtilCom.getInfo().getActivity());
        }
        // Firebase user id and role properties are updated for every event name, including names
        // that match neither branch above.
        FirebaseControl.getInstance().setUserId(TwUserInfo.getInstance().getUid());
        FirebaseControl.getInstance().setUserProperty("roleid", extraData.getRoleId());
        FirebaseControl.getInstance().setUserProperty("rolename", extraData.getRoleName());
        FirebaseControl.getInstance().setUserProperty("rolelevel", extraData.getRoleLevel() + "");
    }

    /**
     * Does nothing, and shows nothing, when the init data or its Facebook URL is missing.
     */
    public void showFacebookSocial() {
        if (InitInfo.getInstance().data != null
                && !TextUtils.isEmpty(InitInfo.getInstance().data.getFb_url()))
            TwControlCenter.getInstance().showWebCommon(InitInfo.getInstance().data.getFb_url());

    }

    /**
     * 打开用户中心
     *
     * @param context
     */
    public void showUserCenter(final Activity context) {

        // Returns during the 300 ms fast-click window or when context is null. The uid is checked
        // later on the UI thread, at the moment the Runnable runs.
        if (IsFastClickUtils.isFastClick(300)) {
            android.util.Log.e(TAG, "多次点击，返回...................");
            return;
        }

        if (context == null) {
            android.util.Log.e(TAG, "context. null");
            return;
        }

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without a uid only the please-login toast appears; the user center is never
                // opened while logged out.
                if (!TextUtils.isEmpty(TwUserInfo.getInstance().getUid())) {
                    TwControlCenter.getInstance().showUserCenter(context);
                } else {
                    ToastUtils.toastShow(context, context.getString(UtilCom.getIdByName(context, "string", "tw_please_login")));
                }
            }
        });
    }

    /**
     * 打开客服
     *
     * @param context
     */
    public void showCustomerService(final Activity context) {
        // Needs a logged-in uid and a configured cs_url. Each missing condition shows a toast, and
        // the login check comes first.
        if (context == null) {
            android.util.Log.e(TAG, "context null");
            return;
        }
        if (!TextUtils.isEmpty(TwUserInfo.getInstance().getUid())) {
            if (InitInfo.getInstance().data != null
                    && !TextUtils.isEmpty(InitInfo.getInstance().data.getCs_url())){
                // Launched from UtilCom's current Activity rather than from context. The toasts in
                // this method use context.
                Intent intent = new Intent(UtilCom.getInfo().getActivity(), PayActivity.class);
                intent.putExtra("cs_url", InitInfo.getInstance().data.getCs_url());
                UtilCom.getInfo().getActivity().startActivity(intent);
            }
            else {
                ToastUtils.toastShow(context, "please config cs url");
            }
        } else {
            ToastUtils.toastShow(context, context.getString(UtilCom.getIdByName(context, "string", "tw_please_login")));
        }
    }

    /**
     * fb绑定账号接口
     */
    @Deprecated
    public void bindFaceBook(Activity activity) {
        // Requires the subject to be TW_SUBJECT824 or TW_DHC_SUBJECT, and the account must not
        // already be a Google or Facebook account.
        if (!TW_SUBJECT824.equals(getSdkSubject()) && !TW_DHC_SUBJECT.equals(getSdkSubject())) {
            ToastUtils.toastShow(activity, "this interface is illegal");
            return;
        }
        String userName = TwUserInfo.getInstance().getUserName();
        String googleAccount = "google" + TwUserInfo.getInstance().getUid();
        // Accounts bound to a platform are named with the platform prefix plus the uid. Example:
        // uid 123 and userName "google123" give the already-bound-to-Google toast.
        if (googleAccount.equals(userName)) {
            ToastUtils.toastShow(activity, "该账号已绑定google");
            return;
        }

        String fbAccount = "fb" + TwUserInfo.getInstance().getUid();
        if (fbAccount.equals(userName)) {
            ToastUtils.toastShow(activity, "该账号已绑定facebook");
            return;
        }
        // Logs out of Facebook first and closes the login dialog fragment. createAccount "0" then
        // marks this as binding rather than a new third-party account.
        FaceBookControl.getInstance().facebookLogout();
        TwControlCenter.getInstance().removeFragment(activity, "twLoginDialog");
        TwBaseInfo.createAccount = "0";
        FaceBookControl.getInstance().loginFacebook(false);
    }

    /**
     * Passes false to TwControlCenter.checkBindInfo.
     */
    public void checkBindInfo() {
        TwControlCenter.getInstance().checkBindInfo(false);
    }

    @Deprecated
    public void bindGoogle(Activity activity) {
        if (!TW_SUBJECT824.equals(getSdkSubject()) && !TW_DHC_SUBJECT.equals(getSdkSubject())) {
            ToastUtils.toastShow(activity, "this interface is illegal");
            return;
        }

        String userName = TwUserInfo.getInstance().getUserName();
        String googleAccount = "google" + TwUserInfo.getInstance().getUid();
        if (googleAccount.equals(userName)) {
            ToastUtils.toastShow(activity, "该账号已绑定google");
            return;
        }

        String fbAccount = "fb" + TwUserInfo.getInstance().getUid();
        if (fbAccount.equals(userName)) {
            ToastUtils.toastShow(activity, "该账号已绑定facebook");
            return;
        }

        // A sign-out failure is only printed, so the bind continues. With createAccount set to
        // "0", googlelogin leaves the float view in place.
        try {
            LoginGooglePlay.signOut();
            GooglePlayControl.getInstance().loginCount = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        TwControlCenter.getInstance().removeFragment(activity, "twLoginDialog");
        TwBaseInfo.createAccount = "0";
        getInstance().googlelogin(false);
    }

    /**
     * Same already-bound checks as the bind methods. If none match, it opens the account-upgrade
     * flow.
     */
    @Deprecated
    private void showPlatAccount(Activity activity) {
        String userName = TwUserInfo.getInstance().getUserName();
        String googleAccount = "google" + TwUserInfo.getInstance().getUid();
        if (googleAccount.equals(userName)) {
            ToastUtils.toastShow(activity, "该账号已绑定google");
            return;
        }
        String fbAccount = "fb" + TwUserInfo.getInstance().getUid();
        if (fbAccount.equals(userName)) {
            ToastUtils.toastShow(activity, "该账号已绑定facebook");
            return;
        }
        TwControlCenter.getInstance().enterAccountUpgrade(activity);
    }

    /**
     * Needs a non-null Activity and Google services. In either failure case
     * GooglePlayControl.isSwitchAccount is cleared and a toast asks for Google services.
     */
    public void switchGoogleAccount(Activity activity) {
        if (!TW_SUBJECT824.equals(getSdkSubject()) && !TW_DHC_SUBJECT.equals(getSdkSubject()))
            ToastUtils.toastShow(activity, "this interface is illegal");
        else {
            if (activity != null && LoginGooglePlay.googleserviceFlag) {
                GooglePlayControl.isSwitchAccount = true;
                TwControlCenter.getInstance().removeFragment(activity, "twLoginDialog");
                TwBaseInfo.createAccount = "1";
                getInstance().googlelogin(false);
                TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_click_gg_switchBtn");
            } else {
                GooglePlayControl.isSwitchAccount = false;
                ToastUtils.toastShow(activity, "please install google service");
            }
        }
    }

    /**
     * Unlike the Google switch there is no service check. The switch flag and createAccount "1"
     * are set before the Facebook login starts.
     */
    public void switchFacebookAccount(Activity activity) {
        if (!TW_SUBJECT824.equals(getSdkSubject()) && !TW_DHC_SUBJECT.equals(getSdkSubject()))
            ToastUtils.toastShow(activity, "this interface is illegal");
        else {
            FaceBookControl.isSwitchAccount = true;
            TwBaseInfo.createAccount = "1";
            TwControlCenter.getInstance().removeFragment(activity, "twLoginDialog");
            FaceBookControl.getInstance().loginFacebook(false);
            TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_click_fb_switchBtn");
        }
    }

    /**
     * Closes the login dialog fragment, then switches to a tourist account through TwControlCenter
     * and records the click event.
     */
    public void switchTouristsAccount(Activity activity) {
        if (!TW_SUBJECT824.equals(getSdkSubject()) && !TW_DHC_SUBJECT.equals(getSdkSubject())) {
            ToastUtils.toastShow(activity, "this interface is illegal");
        } else {
            TwControlCenter.getInstance().removeFragment(activity, "twLoginDialog");
            TwBaseInfo.createAccount = "1";
            TwControlCenter.getInstance().switchTourists(activity);
            TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_click_tr_switchBtn");
        }
    }

    /**
     * 初始化浮标
     */
    public void startFloatView(final Activity context) {
        // runOnUiThread runs the Runnable at once when the caller is already on the UI thread, and
        // queues it otherwise.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TwFloatView.getInstance().startFloatView(context);
            }
        });
    }

    /**
     * 销毁浮标
     */
    public void destoryFloatView(Activity context) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TwFloatView.getInstance().onDestroyFloatView();
            }
        });
    }

    public void twPrintVersion() {

    }

    /**
     * SDK 回调生命周期方法
     */
    public void twOnResume(final Activity activity) {
        // Skipped entirely while TwBaseInfo.isLoginError is set.
        if (TwBaseInfo.isLoginError)
            return;
        String lang = activity.getResources().getConfiguration().locale.getLanguage().toLowerCase();
        // Re-syncs UtilCom's stored language only when the device language differs. Example:
        // stored "en" and current "ko" triggers setSystemLang.
        if (lang != null && !UtilCom.getSystemLang().equals(lang)) { //Trigger switch
            UtilCom.setSystemLang(activity);
        }
        new Handler().postDelayed(new Runnable() { // 延迟3秒补单并刷新用户信息
            @Override
            public void run() { //activity maybe destroy
                // Pending purchases are restored only for a logged-in user whose roleId and
                // serverId were persisted by twSubmitExtendData. Errors here, for example from a
                // destroyed Activity, are swallowed.
                try {
                    if (!TextUtils.isEmpty(TwUserInfo.getInstance().getUid())
                            && !TextUtils.isEmpty(TwUserInfo.getInstance().getUserName())
                            && !TextUtils.isEmpty(TwSPUtils.get(activity, "roleId", "").toString())
                            && !TextUtils.isEmpty(TwSPUtils.get(activity, "serverId", "").toString())) {
                        GooglePlay.getInstance().consumeAsyncInApp();
                        if ("huawei".equals(TwBaseInfo.gAppStore)) {
                            HuaweiApiControl.getInstance().invokeQueryPurchases(UtilCom.getInfo().getActivity(), "");
                        }
                        if ("onestore".equals(TwBaseInfo.gAppStore)) {
                            OnestoreApiControl.getInstance().consumeAsyncInApp();
                        }
                    }
                } catch (Exception e) { //activity can be null
                }
                // Outside the try block. User info is refreshed whenever an account and password
                // are saved, even if the purchase check above threw.
                String lastLoginAccount = ImageUtils.getStringKeyForValue(activity, "eltator_account");
                String lastLoginPassword = ImageUtils.getStringKeyForValue(activity, "eltator_password"); //判断是否已经登录
                if (!TextUtils.isEmpty(lastLoginAccount) && !TextUtils.isEmpty(lastLoginPassword)) {
                    TwHttpRequestCenter.getInstance().requestUserInfo(activity);
                }
            }
        }, 3000);

    }

    public void twOnNewIntent(Intent intent) {

    }

    /**
     * SDK 回调生命周期方法, Bee启动相关
     */
    public void twOnNewIntent(Activity activity,Intent intent) {
        // Bee login runs only when the new Intent carries a data URI with a sign parameter;
        // loginBee checks both.
        loginBee(activity, intent);
    }

    public void twOnRestart() {

    }

    public void twOnPause(Activity activity) {

    }

    public void twOnStop() {

    }

    /**
     * SDK 回调生命周期方法
     */
    public void twOnDestroy(Activity activity) {
        // Destroys the float view and releases the Google Play resources that belong to this
        // Activity.
        TwFloatView.getInstance().onDestroyFloatView();
        GooglePlay.getInstance().onDestroy(activity);
    }

    //处理刘海手机高度
    public void setLiuHai(Activity activity,boolean hasFocus){
        // The focus flag decides the mode. true uses the status area with an empty notch callback,
        // and false runs full screen without it. The last value is kept in isHaveLiuHai.
        isHaveLiuHai = hasFocus;
        if (isHaveLiuHai){
            NotchTools.getFullScreenTools().fullScreenUseStatusForActivityOnCreate(activity,
                    new OnNotchCallBack() {
                        @Override
                        public void onNotchPropertyCallback(NotchProperty notchProperty) {
                        }
                    });
        }else {
            NotchTools.getFullScreenTools().fullScreenDontUseStatusForActivityOnCreate(activity);
        }

    }

    /**
     * Holds the hasFocus value last passed to setLiuHai.
     */
    public boolean isHaveLiuHai = false;
    public void onWindowFocusChanged(Activity activity,boolean hasFocus) {
        setLiuHai(activity,hasFocus);
    }

    public void twOnSaveInstanceState(Bundle savedInstanceState) {

    }

    /**
     * Branches are tried in the order written and only the first match runs. Example: survey sets
     * CTRL_TYPE to 2002, no CTRL_TYPE branch matches, and requestCode 2002 reaches the survey
     * branch.
     */
    public void twOnActivityResult(int requestCode, int resultCode, Intent data) {
        Log.iDebug("twOnActivityResult CTRL_TYPE : " + CTRL_TYPE);
        // This branch also catches RC_SIGN_IN results while CTRL_TYPE is unset, so Google sign-in
        // works even if googlelogin was not the caller.
        if (CTRL_TYPE == CTRL_GOOGLELOGIN || requestCode == LoginGooglePlay.RC_SIGN_IN) {
            GoogleSignInResult result =  Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            GooglePlayControl.getInstance().handleSignInResult(result);
        } else if (CTRL_TYPE == CTRL_FACEBOOK) {
            FaceBookControl.getInstance().setFacebookCallBack(requestCode, resultCode, data);
        } else if (CTRL_TYPE == CODE_GALLERY_REQUEST || CTRL_TYPE == CODE_CAMERA_REQUEST
                || CTRL_TYPE == CODE_RESULT_REQUEST) {
            CamearPhotoControl.getInstance().onActivityResult(requestCode, resultCode, data);
        } else if (CTRL_TYPE == CTRL_FACEBOOK_GAMEREQUEST) {
            if (FaceBookGameRequestDialog.getInstance().callbackManager != null)
                FaceBookGameRequestDialog.getInstance().callbackManager.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 140) { //Twitter 授权回调
            TwitterControl.getInstance().onActivityResult(requestCode, resultCode, data);
        } else if(requestCode == REQ_CODE_SURVEY){
            TwHttpRequestCenter.getInstance().requestUserSuveyInfo(listener);
        } else if (requestCode == REQ_CODE_WEB_PAY) {
            if (data == null) return;
            String orderId = data.getStringExtra("orderID");
            if (!TextUtils.isEmpty(orderId)) {
               webPayOrderQuery(orderId);
            }
        }else {
            if ("huawei".equals(TwBaseInfo.gAppStore))
                HuaweiApiControl.getInstance().invokeOnActivityResult(UtilCom.getInfo().getActivity(), requestCode, resultCode, data);
        }
        // Cleared after each routed result so that a later, unrelated result is not sent to the
        // handler of an earlier flow.
        CTRL_TYPE = -1;
    }

    /**
     * An empty response or a parse failure is ignored. A null data list throws inside the loop and
     * is caught along with everything else.
     */
    private void webPayOrderQuery(String orderId) {
        TwHttpRequestCenter.getInstance().queryOrderStatus(orderId, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String resultString) {
                if (TextUtils.isEmpty(resultString)) return;
                try {
                    OrderStatusBean orderStatusBean = (OrderStatusBean) JsonUtils.fromJson(resultString, OrderStatusBean.class);
                    // Each order item with cp_send_status 1 triggers its own onPayResult(-63, ""),
                    // so two delivered items give two callbacks.
                    if (orderStatusBean != null && orderStatusBean.getCode() == 200) {
                        List<OrderStatusBean.DataBean> orderItemList = orderStatusBean.getData();
                        for (OrderStatusBean.DataBean dataBean: orderItemList) {
                            if (dataBean.getCp_send_status() == 1) {
                                if ( TwCallBack.getInstance().getCallBackListener() != null) {
                                    TwCallBack.getInstance().getCallBackListener().onPayResult(-63, "");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Logs out the account for the TW_SUBJECT824 and TW_DHC_SUBJECT subjects; any other subject
     * only shows a toast.
     */
    @Deprecated
    private void unBind(Activity activity) {
        if (TW_SUBJECT824.equals(getInstance().getSdkSubject()) || TW_DHC_SUBJECT.equals(getInstance().getSdkSubject())) {
            Log.d("eltator", "--------测试专用");
            TwControlCenter.getInstance().logoutAccount(activity);
        } else {
            ToastUtils.toastShow(activity, "method is not valid");
        }
    }

    /**
     * 唤起谷歌评分功能接口
     * @param activity
     * @param roleId
     * @param serverId
     * @param roleLevel
     */
    public void lauchGoogleReview(Activity activity, String roleId, String serverId, String roleLevel){
        GoogleReviewControl.getInstance().launchReview(activity, roleId, serverId, roleLevel);
    }

    @Deprecated
    public void launchAccountPage(Activity activity) {
        showUserCenter(activity);
    }

    /**
     * Shows the bind dialog only when it is not already showing, so repeated calls do not stack
     * dialogs.
     */
    public void launchBindPage(Activity activity) {
        BindDialog bindDialog = BindDialog.getInstance(activity);
        if (!bindDialog.isShowing())
            bindDialog.show();
    }

    /**
     * 发起补单
     */
    public void startBudan() {
        Budan.getInstance().startBudan();
    }

    public void deleteAccount(Activity activity) {
        DeleteAccountDialog dialog = DeleteAccountDialog.getInstance(activity);
        dialog.show();
    }

    /**
     * true only when init data exists and del_user_able is exactly "1". "0", any other text or
     * missing data give false.
     */
    public boolean showDeleteAccount(){
        return InitInfo.getInstance().data != null && "1".equals(InitInfo.getInstance().data.getDel_user_able());
    }

    public void shareTwitter(Activity activity) {
        TwitterControl.getInstance().share(activity);
    }

    /**
     * 是否调研过
     */
    public boolean isSurvey(){
        return TwBaseInfo.done_survey;
    }
    /**
     * 跳转调研接口
     */
    public void survey(SurveyListener listener) {
        // Does nothing when no survey URL is configured. The URL is passed through
        // UtilCom.zuhecanshu before TwWebActivity loads it.
        if (InitInfo.getInstance().data != null
                && !TextUtils.isEmpty(InitInfo.getInstance().data.getSurvey_url())) {
            // CTRL_TYPE and the listener are set before launching. The result comes back to
            // UtilCom's current Activity, which has to forward it to twOnActivityResult.
            CTRL_TYPE = REQ_CODE_SURVEY;
            this.listener = listener;
            Intent intent = new Intent(UtilCom.getInfo().getActivity(), TwWebActivity.class);
            intent.putExtra("webUrl", UtilCom.zuhecanshu(InitInfo.getInstance().data.getSurvey_url()));
            UtilCom.getInfo().getActivity().startActivityForResult(intent, REQ_CODE_SURVEY);
        }

    }

    /**
     * 海外：查询商品详情
     */
    public void queryProductDetailsAsync(Activity activity, List<QueryProductDetailsParams.Product> productList, GoogleProductsListener listener){
        GoogleBillingUtil.getInstance().queryProductDetailsAsync(activity, productList, listener);
    }

    /**
     * 华为：查询商品详情
     */
    public void queryHwProductDetailsAsync(Activity activity, List<String> productIds, IapApiCallback iapApiCallback){
        HuaweiApiControl.getInstance().queryProductDetailsAsync(activity, productIds, iapApiCallback);
    }

    /**
     * Ads must be enabled through AdmobControl.openAds. The huawei store uses Huawei reward ads,
     * and every other store uses AdMob.
     */
    public void showRewardAd(Activity activity, String rewardKey, AdListener adListener) {
        if (!AdmobControl.openAds) {
            ToastUtils.toastShow(activity, "please config openAds params");
            return;
        }
        if ("huawei".equals(TwBaseInfo.gAppStore)) {
            HuaweiApiControl.getInstance().showHwRewardAd(activity, rewardKey, adListener);
        } else {
            AdmobControl.getInstance().showRewardAd(activity, rewardKey, adListener);
        }

    }

    /**
     * Returns immediately unless the subject is QH_DHP_SUBJECT. An Intent without a data URI does
     * nothing and shows no toast.
     */
    public void loginBee(Activity activity, Intent intent) {
        if (!TwPlatform.getInstance().getSdkSubject().equals(TwPlatform.QH_DHP_SUBJECT)) {
            return;
        }
        if (intent == null) return;
        Uri uri = intent.getData();
        String sign = "";
        if (uri != null) { // 从启动uri中截取sign参数
            String uriStr = uri.toString();
            if (!TextUtils.isEmpty(uriStr) && uriStr.contains("sign=")) {
                sign = uriStr.substring(uriStr.indexOf("sign=") + 5);
            }
            if (TextUtils.isEmpty(sign)) {
                ToastUtils.toastShow(activity, "bee login fail");
                return;
            }
            BeeControl.getInstance().loginBee(activity, sign);
        }
    }

    /**
     * The app_name string is appended as the appName query value. When no installed app handles
     * the beeauth scheme, startActivity throws and a toast is shown instead.
     */
    public void startBee(Activity activity) {
        if (activity != null) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("beeauth://auth/path?appName=" + Util.getString(activity, "app_name")));
                activity.startActivity(intent);
            } catch (Exception e) {
                ToastUtils.toastShow(activity, "please install Bee Network");
            }
        }
    }

//   打开切换登录页面
    public void openSwitchPage(Activity activity){

    }

    /**
     * 数据打点统计
     * @param activity
     * @param fireBaseData
     */
    public void eventReport(Activity activity, TwFireBaseData fireBaseData) {
        // A non-empty type is required. AppsFlyer gets the type with an "af_" prefix, so
        // "purchase" becomes "af_purchase", and Firebase receives the whole object.
        if (fireBaseData != null && !TextUtils.isEmpty(fireBaseData.getType())) {
            AppsFlyerControl.getInstance().onTrackEvent(activity, ("af_"+fireBaseData.getType()), fireBaseData.getMap()); //上报Apps数据
            FirebaseControl.getInstance().setLogEvent(fireBaseData);
        } else {
            ToastUtils.toastShow(activity, "eventName can not empty");
        }
    }

    public void twOnConfigurationChanged(Configuration newConfig) { //屏幕的方向属性的变化（横-竖）

    }

}
