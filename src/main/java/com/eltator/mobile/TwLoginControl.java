/*
 * Runs the shared post-login steps: it records the logged-in user's identity in TwUserInfo and
 * TwBaseInfo, saves credentials to preferences, and may show the floating view. It then notifies
 * TwCallBack and AppsFlyer tracking. getLastLoginInfo reads those saved preferences back to
 * prefill the next login. A static Handler slot is exposed for other classes to set and read.
 */
package com.eltator.mobile;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.eltator.mobile.floatView.TwFloatView;
import com.eltator.mobile.haiwai.AppsFlyerControl;
import com.eltator.mobile.haiwai.TwCallBack;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.context.ApplicationContext;
import com.eltator.mobile.net.model.LoginInfo;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.utils.ImageUtils;

import java.util.List;

/**
 * 共用登录流程
 */

public class TwLoginControl {
    private static final String TAG = "eltator";

    private static TwLoginControl mLoginControl;

    /**
     * Created lazily on the first call, after which the same instance is returned.
     */
    public static TwLoginControl getInstance() {
        if (mLoginControl == null)
            mLoginControl = new TwLoginControl();

        return mLoginControl;
    }

    private TwLoginControl() {}

    private static Handler mHandler;

    public static Handler getmHandler() {
        return mHandler;
    }

    public static void setmHandler(Handler mHandler) {
        TwLoginControl.mHandler = mHandler;
    }

    public static void clearAllDialog() {

    }

    /**
     * The saved account wins; otherwise the last entry of loginInfos is used; with neither, an
     * empty LoginInfo is returned.
     */
    public static LoginInfo getLastLoginInfo(Context context,List<LoginInfo> loginInfos) {

        LoginInfo info = new LoginInfo();
        String account = ImageUtils.getStringKeyForValue(context, "eltator_account");
        String password = ImageUtils.getStringKeyForValue(context, "eltator_password");

        if(TextUtils.isEmpty(account)){
            if (loginInfos != null && loginInfos.size() > 0) {
                info = loginInfos.get(loginInfos.size() - 1);
                Log.i(TAG, "u:" + info.getU() + ", ");
            }
        }else {
            info.setU(account);
            info.setP(password);
        }

        return info;
    }

    /**
     * Session state is set before preferences, the float view and callbacks, so listeners notified
     * at the end already see the new uid and token.
     */
    public void loginSuccess(Context context, String uid, String uName, String pwd, String sigin, String type, String isUpGrade) {

        TwUserInfo.getInstance().setUid(uid);
        TwUserInfo.getInstance().setUserName(uName);
        TwUserInfo.getInstance().setToken(sigin);
        TwUserInfo.getInstance().setLoginType(type);
        TwUserInfo.getInstance().setUpgrade(isUpGrade);

        TwUserInfo.getInstance().setCreateAccount("1");
        TwBaseInfo.createAccount = "1";

        //保存登录信息
        ImageUtils.setSharePreferences(context, "eltator_account", uName);
        ImageUtils.setSharePreferences(context, "eltator_password", pwd);
        // Copies the temporary checkbox state into the persisted auto-login flag at the moment
        // login succeeds.
        ImageUtils.setSharePreferences(context, "eltator_is_auto_login",
                ImageUtils.getStringKeyForBoolValue(context, "eltator_checkbox_stute_temp"));


        // The floating view is skipped for these two SDK subjects.
        if (TwPlatform.TW_DHC_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject())
                 || TwPlatform.TW_SUBJECT824.equals(TwPlatform.getInstance().getSdkSubject())) {
        } else {
            // The cast requires context to be an Activity whenever the float view is started;
            // another Context type throws ClassCastException.
            startFloatViewService((Activity) context);
        }

        TwCallBack.getInstance().onLoginResult();

        AppsFlyerControl.getInstance().onTrackLoginEvent(context);
    }

    /**
     * Any Throwable from setting the device id is swallowed, so init never fails its caller.
     */
    public void init(Context context) {
        try {
            ApplicationContext.shareContext().setUdid(context);
        } catch (Throwable t) {
        }
    }

    private void startFloatViewService(final Activity context) {

        // Posted to the UI thread because the float view touches views.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TwFloatView.getInstance().startFloatView(context);
            }
        });

    }
}
