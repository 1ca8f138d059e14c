/*
 * Hosts a web login page in a WebView, waits for that page to call back into Java with a JSON
 * result, and turns the result into an SDK login. onCreate builds the start URL from a login base
 * address and the app id, and initWebView loads it while one shared progress dialog covers page
 * loads. The WebView client records each page URL in mPageUrl. The script bridge acts on a message
 * only while that URL's host matches the start URL's host. A non-empty result is sent to the
 * server as a third-party login of type "8", and a successful reply fills the shared user info,
 * saves the account locally and notifies the game's login or bind listeners.
 */
package com.eltator.mobile.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.eltator.mobile.HttpRequestCallBack;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwHttpRequestCenter;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.dialog.SwitchDialog;
import com.eltator.mobile.haiwai.AppsFlyerControl;
import com.eltator.mobile.haiwai.FirebaseControl;
import com.eltator.mobile.haiwai.TwCallBack;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.service.BaseService;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.utils.UtilCom;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscordActivity extends Activity {
    private ImageView mCloseBtn;
    private ImageView mBackBtn;
    private WebView mPayWebView;
    private String mUrl = "";
    /**
     * Written by the WebView client on the UI thread and read by the script bridge, which WebView
     * calls on a separate thread; volatile makes the latest page URL visible to the bridge.
     */
    private volatile String mPageUrl = null;
    private String TAG = "eltator";
    /**
     * At most one dialog exists at a time: showProgressDialog returns early while this is
     * non-null, and hideProgressDialog clears it so the next show builds a fresh dialog.
     */
    private ProgressDialog loadingActivity = null;
    /**
     * Static flag read when a login succeeds: true sets callback type "2" and picks the "switch
     * fail" toast, false sets type "1" and the plain "fail" toast.
     */
    public static boolean isSwitchAccount = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(TwBaseInfo.screenOrientation);
        setContentView(UtilCom.getIdByName(this, "layout", "activity_pay_layout"));
        mCloseBtn = findViewById(UtilCom.getIdByName(this, "id", "tw_iv_close_pay_way"));
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(TAG, "******onClick");
                finish();
            }
        });
        // Hidden from the start, so its finish listener only runs if something makes the button
        // visible again.
        mCloseBtn.setVisibility(View.GONE);

        mBackBtn = findViewById(UtilCom.getIdByName(this, "id", "tw_iv_back_pay_way"));
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // goBack steps through the WebView's own history; on the first page there is
                // nothing to go back to, so this button never closes the activity.
                if (mPayWebView != null) {
                    mPayWebView.goBack();
                }
            }
        });

        // Example: with gAppId 1001 the URL becomes the base login address followed by
        // "&appid=1001", so the base constant is expected to already carry a query string.
        mUrl = BaseService.DISCORD_LOGIN + "&appid=" + TwBaseInfo.gAppId;
        initWebView();
    }


    private void initWebView() {
        // Shown before the WebView is configured so the first load is covered; onPageFinished
        // hides it.
        showProgressDialog(this, "loading...");
        mPayWebView = findViewById(UtilCom.getIdByName(this, "id", "pay_web_view_id"));
        mPayWebView.setVerticalScrollBarEnabled(false);
        mPayWebView.setVerticalScrollbarOverlay(false);
        mPayWebView.requestFocus();
        mPayWebView.getSettings().setUseWideViewPort(true);
        // Saved passwords, saved form data and the page cache are all off, so each visit starts
        // with no stored input and a freshly fetched page.
        mPayWebView.getSettings().setSavePassword(false);
        mPayWebView.getSettings().setSaveFormData(false);
        mPayWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Exposes WebViewJsInterface to page scripts as the global object "h5", so the page
        // reports its result by calling h5.discord(json); it is registered before JavaScript is
        // enabled and before the first load.
        mPayWebView.addJavascriptInterface(new WebViewJsInterface(), "h5");
        mPayWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mPayWebView.getSettings().setJavaScriptEnabled(true);
        mPayWebView.getSettings().setDomStorageEnabled(true);
        mPayWebView.setWebViewClient(new WebViewClient() {

            String packageName;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // A dialog is requested only when none is showing, so a chain of redirects within
                // one load does not stack dialogs.
                if (loadingActivity == null || (loadingActivity != null && !loadingActivity.isShowing())) {
                    showProgressDialog(DiscordActivity.this, "loading...");
                }
                // Returning false lets the WebView load every URL itself, so redirects stay inside
                // this activity.
                return false;

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The URL is recorded at both start and finish so isLoginPage checks the page
                // currently loaded when a bridge message arrives.
                mPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mPageUrl = url;
                hideProgressDialog(DiscordActivity.this);
                super.onPageFinished(view, url);
            }
        });
        // initWebView runs from onCreate on the UI thread, so runOnUiThread runs this load at once
        // rather than queuing it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("murl", mUrl);
                mPayWebView.loadUrl(mUrl);
            }
        });
    }

    /**
     * 绘制加载中动画等待
     *
     */
    private void showProgressDialog(Activity context, String toast) {
        if (loadingActivity != null) {
            return;
        }
        loadingActivity = new ProgressDialog(context);
        loadingActivity.setIndeterminate(true);
        // The back key can cancel the dialog but touches outside it cannot; the cancel listener
        // does nothing, so the field keeps the cancelled dialog until hideProgressDialog runs.
        loadingActivity.setCancelable(true);
        loadingActivity.setCanceledOnTouchOutside(false);
        loadingActivity.setMessage(toast);
        loadingActivity.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                return;
            }
        });
        loadingActivity.show();
    }

    /**
     * 取消加载中动画等待
     *
     */
    private void hideProgressDialog(Activity context) {
        if (loadingActivity == null) {
            return;
        }
        loadingActivity.dismiss();
        // Clearing the reference is what lets showProgressDialog build a new dialog later.
        loadingActivity = null;
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to the activity removes any dialog left from a load that never reached
        // onPageFinished.
        hideProgressDialog(this);
    }

    /**
     * Compares only hosts, ignoring case, scheme and path; an empty page URL, an empty start URL
     * or a start URL with no host gives false.
     */
    private boolean isLoginPage(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(mUrl)) {
            return false;
        }
        String loginHost = Uri.parse(mUrl).getHost();
        String pageHost = Uri.parse(url).getHost();
        return loginHost != null && loginHost.equalsIgnoreCase(pageHost);
    }

    class WebViewJsInterface {
        @JavascriptInterface
        public void discord(String message) {

            Log.d("eltator", "discord: " + message);

            // Checks run in order: empty messages are dropped, then messages from pages off the
            // login host, and only then is the content read.
            if (TextUtils.isEmpty(message)) {
                return;
            }
            if (!isLoginPage(mPageUrl)) {
                return;
            }
            // An empty JSON object means the user backed out, so the activity closes with a cancel
            // toast; any other text is parsed, and absent id, access_token or email fields become
            // empty strings through optString.
            if (message.equals("{}")) {
                finish();
                ToastUtils.toastShow(DiscordActivity.this, "login cancle");
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    String pid = jsonObject.optString("id");
                    String accessToken = jsonObject.optString("access_token");
                    String email = jsonObject.optString("email");
                    // Sent as third-party login type "8" together with this device's id; the
                    // callback below parses the server reply.
                    TwHttpRequestCenter.getInstance().doThirdLogin(getEltatorLoginParam(pid, accessToken, UtilCom.getOnlyDevice(), email), "8", new HttpRequestCallBack() {
                        @Override
                        public void httpRequestCallBackListener(String content) {
                            try {
                                JSONObject jsonobject = new JSONObject(content);
                                int ret = jsonobject.getInt("code");
                                // Runs for every reply that has a code, before the code is
                                // checked, so a failed login also closes the page.
                                finish();
                                if (ret == 200) {
                                    // Earlier login state is cleared before the new user fields
                                    // are written.
                                    TwPlatform.getInstance().clearLoginStatus(DiscordActivity.this);
                                    JSONObject data = jsonobject.getJSONObject("data");
                                    // A success reply with an empty username is reported as a
                                    // network error and stops before any user data is stored.
                                    if (TextUtils.isEmpty(data.getString("username"))) {
                                        String toastInfo = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_network_error"));
                                        ToastUtils.toastShow(UtilCom.getInfo().getCtx(), toastInfo);
                                        return;
                                    }
                                    TwUserInfo.getInstance().setUid(data.getString("sdkUserID"));
                                    TwUserInfo.getInstance().setUserName(data.getString("username"));
                                    TwUserInfo.getInstance().setToken(data.getString("token"));
                                    TwUserInfo.getInstance().setThirdUid(data.getString("sdkUserID"));
                                    TwUserInfo.getInstance().setLoginType(data.getString("type"));
                                    TwUserInfo.getInstance().setUpgrade(data.getString("upgrade"));
                                    TwUserInfo.getInstance().setCreateAccount(TwBaseInfo.createAccount);
                                    TwUserInfo.getInstance().setCallbackType(isSwitchAccount ? "2" : "1");
                                    ImageUtils.setSharePreferences(TwControlCenter.getInstance().mContext2, "eltator_account", data.getString("username"));
                                    ImageUtils.setSharePreferences(TwControlCenter.getInstance().mContext2, "eltator_password", data.getString("pwd"));
                                    TwPlatform.getInstance().setLoginType(UtilCom.getInfo().getActivity(), "8");
                                    // The float view starts unless the SDK subject equals either
                                    // of the two subject constants.
                                    if (!TwPlatform.TW_DHC_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject()) && !TwPlatform.TW_SUBJECT824.equals(TwPlatform.getInstance().getSdkSubject())) {
                                        TwPlatform.getInstance().startFloatView(DiscordActivity.this);
                                    }
                                    // createAccount "1" takes the login path and notifies the
                                    // login listener; any other value treats this result as an
                                    // account bind and passes the reply's upgrade value to the
                                    // bind listeners.
                                    if ("1".equals(TwBaseInfo.createAccount)) {
                                        if (TwPlatform.TW_DHC_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject())) {
                                            try {
                                                SwitchDialog.getInstance(UtilCom.getInfo().getActivity()).dismiss();
                                            } catch (Exception e) {

                                            }

                                        }
                                        if (TwCallBack.getInstance().getCallBackListener() == null) {
                                            Log.d("eltator", "onLoginResult fail callback is null");
                                            ToastUtils.toastShow(DiscordActivity.this, isSwitchAccount ? "switch fail" : "fail");
                                        } else {
                                            Log.d("eltator", "onLoginResult success");
                                            TwCallBack.getInstance().getCallBackListener().onLoginResult(TwUserInfo.getInstance());
                                            TwControlCenter.getInstance().showLoginSuccessTip();
                                            AppsFlyerControl.getInstance().onTrackLoginEvent(UtilCom.getInfo().getActivity());
                                            // A reply with reg "1" marks a newly registered
                                            // account, which also gets a register track event and
                                            // an analytics event with method "discord" and the
                                            // reply's userID.
                                            if ("1".equals(data.optString("reg"))){
                                                TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_register_discord_success");
                                                HashMap<String, String> stringMap = new HashMap<>();
                                                stringMap.put("registration_method", "discord");
                                                stringMap.put("uid", "" + data.optString("userID"));
                                                FirebaseControl.getInstance().registerEvnet(stringMap);
                                            }
                                        }
                                    } else {
                                        if (TwCallBack.getInstance().getCallBackListener() != null) {
                                            TwCallBack.getInstance().getCallBackListener().onBindResult(data.getString("upgrade"));
                                        }
                                        TwControlCenter.getInstance().bindGift(UtilCom.getInfo().getActivity());
                                        if (TwCallBack.getInstance().getBindListener() != null) {
                                            TwCallBack.getInstance().getBindListener().bindResult(data.getString("upgrade"));
                                        }
                                    }
                                    // Reset to "1" after every successful login, so a bind mode
                                    // set elsewhere applies to one login only.
                                    TwBaseInfo.createAccount = "1";
                                } else {
                                    // Any code other than 200 shows the server's message as a
                                    // toast.
                                    ToastUtils.toastShow(UtilCom.getInfo().getCtx(), jsonobject.getString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 游玩登录参数拼装
         *
         * @param openid
         * @param access_token
         * @return
         */
        private String getEltatorLoginParam(String openid, String access_token, String uuid, String email) {
            // Builds the login body as JSON with token_for_business always empty; if a put fails,
            // the fields added so far are still returned.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("openid", openid);
                jsonObject.put("access_token", access_token);
                jsonObject.put("uuid", uuid);
                jsonObject.put("email", email);
                jsonObject.put("token_for_business", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }
    }


}
