/*
 * The object H5Webview registers as "h5", which lets page scripts call into the native platform.
 * Most methods log what they receive and then move to the UI thread through the Activity. There
 * they parse a JSON string into a model and pass it to payment, role or SDK reporting, AppsFlyer,
 * Firebase, account switching or an exit dialog. A null parse result is dropped without any call.
 * A few methods only log.
 */
package com.eltator.mobile.webview.js;

import android.app.Activity;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.custom.ExitDialog;
import com.eltator.mobile.haiwai.AppsFlyerControl;
import com.eltator.mobile.haiwai.FirebaseControl;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.model.TwAFExtraData;
import com.eltator.mobile.net.model.TwFireBaseData;
import com.eltator.mobile.net.model.TwPayParams;
import com.eltator.mobile.net.model.TwUserExtraData;
import com.eltator.mobile.utils.JsonUtils;

public class WebJs {

    Activity mActivity;
ForceVerifyLintener forceVerifyLintener;
    /**
     * mActivity runs every UI-thread hop and is also passed to the platform calls, so it must be
     * set for any bridge call that uses it. H5Webview passes null for the listener.
     */
    public WebJs(Activity activity, ForceVerifyLintener forceVerifyLintener) {
        mActivity = activity;
        this.forceVerifyLintener = forceVerifyLintener;
    }
    @JavascriptInterface
    public void discord(String url){
        // This only logs the URL and opens nothing.
        Log.d("eltator", "discord: "+url);
    }

    @JavascriptInterface
    public void switchUser() {
        android.util.Log.i("eltator", "game logout");
        // Bridge methods are called on a WebView background thread, so the account switch is
        // posted to the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TwPlatform.getInstance().switchAccount(mActivity);
            }
        });

    }

    // 支付
    @JavascriptInterface
    public void pay(final String jsonStr) {
        android.util.Log.i("eltator", "class method pay , " + jsonStr);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The JSON is parsed inside the runnable, and a null model means the payment is
                // skipped.
                TwPayParams mTwPayParams = JsonUtils.fromJson(jsonStr, TwPayParams.class);
                if (mTwPayParams != null)
                    TwPlatform.getInstance().twPay(mActivity,mTwPayParams);
            }
        });

    }

    //提交玩家角色信息;
    @JavascriptInterface
    public void reportRoleInfo(final String userinfo) {

        android.util.Log.i("eltator", "class method reportRoleInfo , " + userinfo);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Role info and the SDK data sent to reportSdkData go into the same model and the
                // same submit call.
                TwUserExtraData twUserExtraData = JsonUtils.fromJson(userinfo, TwUserExtraData.class);
                if (twUserExtraData != null)
                    TwPlatform.getInstance().twSubmitExtendData(twUserExtraData);
            }
        });

    }
    //上报AppsFlyer事件;
    @JavascriptInterface
    public void reportAFInfo(final String afInfo) {

        android.util.Log.i("eltator", "class method reportAFInfo , " + afInfo);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The parsed model supplies both the event type and its value map for the
                // AppsFlyer event.
                TwAFExtraData twAFExtraData = JsonUtils.fromJson(afInfo, TwAFExtraData.class);
                if (twAFExtraData != null)
                    AppsFlyerControl.getInstance().onTrackEvent(mActivity, twAFExtraData.getAfType(), twAFExtraData.getAfMap());
            }
        });

    }
    //上报SDK数据
    @JavascriptInterface
    public void reportSdkData(final String sdkData) {
        android.util.Log.i("eltator", "class method reportSdkData , " + sdkData);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This does the same as reportRoleInfo, but is under a separate name that scripts
                // can call.
                TwUserExtraData twUserExtraData = JsonUtils.fromJson(sdkData, TwUserExtraData.class);
                if (twUserExtraData != null)
                    TwPlatform.getInstance().twSubmitExtendData(twUserExtraData);
            }
        });

    }
    // 上报 firebase 事件
    @JavascriptInterface
    public void reportFirebase(final String data) {
        android.util.Log.i("eltator", "class method reportFirebase , " + data);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {


                // The parsed model is passed to FirebaseControl as it is, and its fields are not
                // read here.
                TwFireBaseData twFireBaseData = JsonUtils.fromJson(data, TwFireBaseData.class);
                if (twFireBaseData != null)
                    FirebaseControl.getInstance().setLogEvent(twFireBaseData);
            }
        });
    }
    //h5js的log接口，只打印日志；
    @JavascriptInterface
    public void go2Java(final String data) {
        android.util.Log.i("eltator", "class method go2Java, " + data);

    }

    // 游戏退出接口;

    @JavascriptInterface
    public void exitGame() {
        android.util.Log.i("eltator", "exitGame");
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                //退出弹框，点击按钮后关闭页面并结束进程
                final ExitDialog exitDialog = ExitDialog.getInstance(mActivity);

                exitDialog.setListner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitDialog.dismiss();
                        mActivity.finish();
                        // The Activity is finished first, then the process ends, so nothing after
                        // this line runs.
                        System.exit(0);

                    }
                });
                exitDialog.show();
            }
        });
    }
    //只打印参数
    @JavascriptInterface
    public void forceVerify(String type, String callback) {
        // Both arguments are only logged, and the listener is not called here.
        android.util.Log.i("eltator", "type is " + type + "  callback is " + callback);
    }
    public interface ForceVerifyLintener {

        void onForceVerifyFail(String forceType, String callback);

        void onForceVerifySuccess(String forceType, String callback);
    }

}
