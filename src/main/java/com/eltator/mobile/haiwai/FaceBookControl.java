/*
 * Drives Facebook sign-in and turns its result into an SDK account session. initFaceBook must run
 * first: it stores the activity, creates the shared callbackManager and registers the login
 * callback. The host activity then forwards onActivityResult through setFacebookCallBack so that
 * callback fires. On success, getGraphuser fetches token_for_business, caches the user id, access
 * token and that token in shared preferences, and autoLogin posts all three with the device id to
 * the backend. loginFacebook(true) reuses the cached triple to skip the Facebook dialog.
 * TwBaseInfo.createAccount picks a plain login ("1") or a bind to the current account, and a
 * second Facebook error may fall back to visitorLogin, a guest registration.
 */
package com.eltator.mobile.haiwai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.eltator.mobile.HttpRequestCallBack;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwHttpRequestCenter;
import com.eltator.mobile.TwLoginControl;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.custom.CustProgressDialog;
import com.eltator.mobile.dialog.SwitchDialog;
import com.eltator.mobile.floatView.TwFloatView;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.utils.UtilCom;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceBookControl {


    /**
     * Picks the callback type that autoLogin records on TwUserInfo: true gives "2", false gives
     * "1".
     */
    public static boolean isSwitchAccount = false;
    /**
     * Shared by initFaceBook and initCallbackManager, so whichever ran last is the manager
     * setFacebookCallBack feeds. Only the one created in initFaceBook has the login callback
     * registered here.
     */
    public static CallbackManager callbackManager;
    private String TAG = "eltator";

    private Activity mActivity;

    private CustProgressDialog mProgressdialog;

    /**
     * Blocks a second guest request while one is in flight; it is cleared when the reply arrives.
     * Static, so it holds across every caller.
     */
    private static boolean isRequestVisitor = false;

    private static FaceBookControl mInstance = null;

    private FaceBookControl() {

    }

    /**
     * Double-checked creation of the single shared instance; the lock is taken only while
     * mInstance is still null.
     */
    public static FaceBookControl getInstance() {
        if (mInstance == null) {
            synchronized (FaceBookControl.class) {
                if (mInstance == null) {
                    mInstance = new FaceBookControl();
                }
            }
        }
        return mInstance;
    }


    /**
     * Records whether the Facebook login has already failed once since initFaceBook. The first
     * error retries with web-only login, and a later one may switch to guest login.
     */
    boolean isfirstFail = false;

    /**
     * Must run before any login call, because loginFacebook and getGraphuser read mActivity.
     * Calling it again replaces callbackManager and registers a new callback with LoginManager.
     */
    public void initFaceBook(final Activity activity) {
        this.mActivity = activity;

        isfirstFail = false;
        // The SDK is initialised only once; repeated calls leave an existing setup as it is.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(activity);
        }

        callbackManager = CallbackManager.Factory.create();

        //注册事件
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {

                        TwPlatform.getInstance().setFaceBook(true);

                        TwPlatform.CTRL_TYPE = TwPlatform.CTRL_LOGIN;

                        // All four parts must be non-null, because getGraphuser needs the token
                        // for the Graph call and later stores the user id and token string.
                        // Otherwise the failure is reported to the server and no login follows.
                        if (null!=loginResult&&null!=loginResult.getAccessToken()&&null!=loginResult.getAccessToken().getUserId()&&null!=loginResult.getAccessToken().getToken()) {
                            getGraphuser(loginResult);
                        } else {
                            TwControlCenter.getInstance().updateExceptionToServer("FacebookException null=arg0||null!=arg0.getAccessToken()||null!=arg0.getAccessToken().getUserId()||null!=arg0.getAccessToken().getToken() ", "exception");
                            android.util.Log.e("eltator", "null=arg0||null!=arg0.getAccessToken()||null!=arg0.getAccessToken().getUserId()||null!=arg0.getAccessToken().getToken()");
                        }

                    }

                    @Override
                    public void onCancel() {
                        Log.i("eltator", "onCancel facebook login");
                        TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_button_fb_cancel");
                        //清楚Cookie数据。
                        CookieSyncManager.createInstance(activity);
                        // Removes every WebView cookie, not only Facebook's. CookieSyncManager has
                        // to be created before its sync is called.
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.removeAllCookie();
                        CookieSyncManager.getInstance().sync();

                        // Only a plain login ("1") reports a null result to the game; a cancelled
                        // bind reports nothing. In both cases the flag is then reset to "1".
                        if ("1".equals(TwBaseInfo.createAccount)) {
                            if (TwCallBack.getInstance().getCallBackListener() != null) {
                                TwCallBack.getInstance().getCallBackListener().onLoginResult(null);
                            }
                        }
                        TwBaseInfo.createAccount = "1";


                    }

                    @Override
                    public void onError(FacebookException error) {
                        Log.d(TAG, "FacebookException:"+error.getMessage());
                        TwControlCenter.getInstance().updateExceptionToServer("FacebookException , arg0 : "+error.getMessage(), "exception");
                        // First error: switch to WEB_ONLY and restart through setBehavior, which
                        // logs out before opening the dialog again.
                        if (!isfirstFail) {
                            isfirstFail = true;
                            setBehavior();
                        } else {

                            // On a later error, only a plain login falls back to guest sign-in,
                            // and never for the two subjects excluded here.
                            if ("1".equals(TwBaseInfo.createAccount)) {
                                if (!TwPlatform.TW_SUBJECT824.equals(TwPlatform.getInstance().getSdkSubject()) && !TwPlatform.QH_DHP_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject())) {
                                    //切换游客登录
                                    visitorLogin();
                                }
                            }

                            //恢复创建账号的状态
                            TwBaseInfo.createAccount = "1";
                        }
                    }
                });
    }

    /**
     * Returns a fresh CallbackManager with no login callback registered, and overwrites the static
     * field shared with initFaceBook.
     */
    public static CallbackManager initCallbackManager(Activity activity) {
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(activity);
        }
        // 初始化FBManager对象
        callbackManager = CallbackManager.Factory.create();
        return callbackManager;
    }

    /**
     * Has to be called from the host activity's onActivityResult, or the registered callbacks
     * never run. callbackManager must already exist.
     */
    public void setFacebookCallBack(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void loginFaceBookBtn(){

    }



    /**
     * With isHasToken true, the cached uid/token/tokenfbus are tried first, and the dialog opens
     * only when any of them is empty; for example, uid "123" with an empty tokenfbus still opens
     * it. With false, the method always logs out and opens the dialog. Any Throwable is logged and
     * swallowed.
     */
    public void loginFacebook(boolean isHasToken) {
        try {
            // During a plain login the floating view is torn down. autoLogin starts it again on
            // success for most subjects.
            if (null != TwFloatView.getInstance() && TwBaseInfo.createAccount.equals("1")) {
                TwFloatView.getInstance().onDestroyFloatView();
            }

            if (isHasToken) {
                // Set before the dialog opens; the login callback switches it to CTRL_LOGIN on
                // success.
                TwPlatform.CTRL_TYPE = TwPlatform.CTRL_FACEBOOK;

                String uid = ImageUtils.getStringKeyForValue(mActivity, "eltator_facebook_uid");
                String token = ImageUtils.getStringKeyForValue(mActivity, "eltator_facebook_token");
                String tokenfbus = ImageUtils.getStringKeyForValue(mActivity, "eltator_facebook_tokenfbus");
                if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(tokenfbus)) {
                    autoLogin(uid, token, tokenfbus);
                } else {
                    LoginManager.getInstance().logInWithReadPermissions(mActivity,
                            Arrays.asList("public_profile", "user_friends"));
                }
            } else {
                // Clears the current Facebook access token so the dialog starts a new sign-in.
                facebookLogout();
                TwPlatform.CTRL_TYPE = TwPlatform.CTRL_FACEBOOK;
                LoginManager.getInstance().logInWithReadPermissions(mActivity,
                        Arrays.asList("public_profile", "user_friends"));
            }
        } catch (Throwable e) {
            Log.e("loginFacebook " + e.toString());
        }
    }

    /**
     * WEB_ONLY stays in effect for every later login in this process, since nothing here sets it
     * back.
     */
    public void setBehavior() {
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
        loginFacebook(false);
    }


    /**
     * Login continues only when the Graph reply holds a non-empty token_for_business; an empty
     * value ends the flow with no message. The callback runs when the async request completes.
     */
    public void getGraphuser(final LoginResult loginResult) {
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {


                if(object != null){
                    android.util.Log.i(TAG, "jsonobject"+object);
                    // optString yields "" for a missing field, so the isEmpty check covers both a
                    // missing and an empty value.
                    String token = object.optString("token_for_business");
                    if(!TextUtils.isEmpty(token)){
                        String uid = loginResult.getAccessToken().getUserId();

                        if (Profile.getCurrentProfile() != null && Profile.getCurrentProfile().getProfilePictureUri(100, 100) != null) {
                            Log.d("eltator", "photo: " + Profile.getCurrentProfile().getProfilePictureUri(100, 100).toString());
                        }
                        String tokenfb = loginResult.getAccessToken().getToken();
                        // These three keys are what loginFacebook(true) reads back to skip the
                        // dialog next time.
                        ImageUtils.setSharePreferences(mActivity, "eltator_facebook_uid", uid);
                        ImageUtils.setSharePreferences(mActivity, "eltator_facebook_token", tokenfb);
                        ImageUtils.setSharePreferences(mActivity, "eltator_facebook_tokenfbus", token);

                        TwControlCenter.getInstance().sdkTrack(mActivity, "sdk_button_fb_success");
                        //请求后台接口，登录
                        autoLogin(uid, tokenfb, token);
                    }
                }else {
                    // A null object means the request failed, and its error message is reported to
                    // the server.
                    TwControlCenter.getInstance().updateExceptionToServer("FacebookException graphrequest : "+response.getError().getErrorMessage(), "exception");
                    Log.i("FacebookException graphrequest "+response.getError().getErrorMessage());
                }

            }
        });
        Bundle param=new Bundle();
        // Only token_for_business is asked for, the single field read in the callback.
        param.putString("fields", "token_for_business");
        request.setParameters(param);
        request.executeAsync();
    }

    /**
     * Requests the current token's friends with id, name and picture URL; the reply is only
     * logged.
     */
    public void getAppFriends(){
        /* make the API call */
        new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/friends?fields=id,name,picture{url}", // 或查詢昵稱 姓名等等
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        Log.i(TAG, "response="+response.toString());
                    }
                }
        ).executeAsync();
    }

    /**
     * Same as getAppFriends but for taggable friends; the reply is only logged.
     */
    public void getTaggable_friends(){
        /* make the API call */
        new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/taggable_friends?fields=id,name,picture{url}", // 或查詢昵稱 姓名等等
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        Log.i(TAG, "response="+response.toString());
                    }
                }
        ).executeAsync();
    }
    /**
     * Applies the same check as the login callback's onSuccess for callers holding a LoginResult.
     * A failure here is only logged, not reported to the server.
     */
    public void updateUI(LoginResult loginResult) {
        if (null!=loginResult&&null!=loginResult.getAccessToken()&&null!=loginResult.getAccessToken().getUserId()&&null!=loginResult.getAccessToken().getToken()) {
            getGraphuser(loginResult);
        } else {
            android.util.Log.e("eltator", "null=arg0||null!=arg0.getAccessToken()||null!=arg0.getAccessToken().getUserId()||null!=arg0.getAccessToken().getToken()");
        }
    }

    /**
     * Posts the Facebook ids to the backend through doThirdLogin with type "2". On code 200 with
     * createAccount "1", it fills TwUserInfo, saves the account credentials and reports a login to
     * the game. Any other createAccount value treats the reply as binding Facebook to the current
     * account. A non-200 reply shows the server message, and JSON errors are swallowed.
     */
    public void autoLogin(String userid, String accessToken, String token_for_business) {
        String param = getEltatorLoginParam(userid, accessToken, token_for_business, UtilCom.getOnlyDevice());

        TwHttpRequestCenter.getInstance().doThirdLogin(param, "2", new HttpRequestCallBack() {

            @Override
            public void httpRequestCallBackListener(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");

                    if (code == 200) {
                        // Clears the previous login state before the new account's data is
                        // written.
                        TwPlatform.getInstance().clearLoginStatus(mActivity);
                        JSONObject data = jsonObject.getJSONObject("data");
                        // getString throws if username is absent. An empty username shows a
                        // network-error toast and returns before createAccount is reset.
                        if (TextUtils.isEmpty(data.getString("username"))) {
                            //请求用户数据异常
                            String strEx = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_network_error"));
                            ToastUtils.toastShow(UtilCom.getInfo().getCtx(), strEx);
                            return;
                        } else {
                            TwUserInfo.getInstance().setUid(data.getString("sdkUserID"));
                            TwUserInfo.getInstance().setUserName(data.getString("username"));
                            TwUserInfo.getInstance().setToken(data.getString("token"));
                            TwUserInfo.getInstance().setThirdUid(data.getString("sdkUserID"));
                            TwUserInfo.getInstance().setUpgrade(data.getString("upgrade"));
                            TwUserInfo.getInstance().setCreateAccount(TwBaseInfo.createAccount);
                            // isSwitchAccount true gives "2", false gives "1".
                            TwUserInfo.getInstance().setCallbackType(isSwitchAccount ? "2" : "1");
                            ImageUtils.setSharePreferences(TwControlCenter.getInstance().mContext2, "eltator_account", data.getString("username"));
                            ImageUtils.setSharePreferences(TwControlCenter.getInstance().mContext2, "eltator_password", data.getString("pwd"));
                            TwPlatform.getInstance().setLoginType(UtilCom.getInfo().getActivity(), "3");

                            // 非DHC、非824主体时显示悬浮窗
                            if (!TwPlatform.TW_DHC_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject()) && !TwPlatform.TW_SUBJECT824.equals(TwPlatform.getInstance().getSdkSubject())) {
                                startFloatViewService(mActivity);
                            }
                        }

                        // "1" means a normal login; any other value means binding Facebook to the
                        // logged-in account.
                        if ("1".equals(TwBaseInfo.createAccount)) {
                            if (TwPlatform.TW_DHC_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject())) {
                                try {
                                    // Errors while dismissing are ignored; the dialog may not be
                                    // showing.
                                    SwitchDialog.getInstance(UtilCom.getInfo().getActivity()).dismiss();

                                } catch (Exception e) {
                                }
                            }
                            if (TwCallBack.getInstance().getCallBackListener() != null) {
                                TwCallBack.getInstance().getCallBackListener().onLoginResult(TwUserInfo.getInstance());
                            } else {
                                TwControlCenter.getInstance().updateExceptionToServer("callback listener is null", "exception");
                            }
                            Log.d("eltator", "onLoginResult success");
                            TwControlCenter.getInstance().showLoginSuccessTip();

                            AppsFlyerControl.getInstance().onTrackLoginEvent(UtilCom.getInfo().getActivity());

                            // "reg" equal to "1" marks a newly created account and adds the
                            // register events. optString yields "" when it is absent, so no event
                            // fires.
                            if ("1".equals(data.optString("reg"))) {
                                //注册事件上报
                                TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_register_fb_success");
                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put("registration_method", "fb");
                                hashMap.put("uid","" + data.optString("userID"));
                                FirebaseControl.getInstance().registerEvnet(hashMap);
                            }
                        } else {
                            // Bind path: reports the upgrade value, saves the bound account's
                            // credentials and blanks the stored visitor credentials.
                            if (TwCallBack.getInstance().getCallBackListener() != null) {
                                TwCallBack.getInstance().getCallBackListener().onBindResult(data.getString("upgrade"));
                            }
                            TwUserInfo.getInstance().setUid(data.getString("sdkUserID"));
                            TwUserInfo.getInstance().setUserName(data.getString("username"));
                            ImageUtils.setSharePreferences(TwControlCenter.getInstance().mContext2, "eltator_account", data.getString("username"));
                            ImageUtils.setSharePreferences(TwControlCenter.getInstance().mContext2, "eltator_password", data.getString("pwd"));
                            ImageUtils.setSharePreferences(TwControlCenter.getInstance().mContext2, "eltator_visitor_account", "");
                            ImageUtils.setSharePreferences(TwControlCenter.getInstance().mContext2, "eltator_visitor_password", "");

                            //绑定礼包邮件接口调用。
                            TwControlCenter.getInstance().bindGift(UtilCom.getInfo().getActivity());

                            if (TwCallBack.getInstance().getBindListener() != null) {
                                TwCallBack.getInstance().getBindListener().bindResult(data.getString("upgrade"));
                            }

                            //绑定成功事件上报。
                            TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_bind_fb_success");
                        }

                        //恢复创建账号的状态
                        TwBaseInfo.createAccount = "1";
                    } else {
                        // Non-200 replies only show the server message; createAccount is not reset
                        // on this path.
                        String msg = jsonObject.getString("message");
                        ToastUtils.toastShow(UtilCom.getInfo().getCtx(), msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Hands the start to the activity's UI thread, where view work belongs.
     */
    private void startFloatViewService(final Activity context) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TwFloatView.getInstance().startFloatView(context);
            }
        });
    }

    /**
     * Builds a body such as
     * {"openid":uid,"access_token":token,"token_for_business":tfb,"uuid":device}. A null value
     * leaves its key out.
     */
    private String getEltatorLoginParam(String openid, String access_token, String token_for_business, String deviceid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("openid", openid);
            jsonObject.put("access_token", access_token);
            jsonObject.put("token_for_business", token_for_business);
            jsonObject.put("uuid", deviceid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    /**
     * Any Throwable from logOut is ignored so callers carry on.
     */
    public void facebookLogout() {
        try {
            LoginManager.getInstance().logOut();
        } catch (Throwable ex) {
        }
    }

    /**
     * Guest fallback. It does nothing while a request is in flight, or once the
     * "eltator_is_third_fail_use_visitor_login" preference is "1" after a successful guest login
     * from here.
     */
    private void visitorLogin() {
        if (isRequestVisitor) {
            return;
        }
        if ("1" .equals(ImageUtils.getStringKeyForValue(UtilCom.getInfo().getActivity(), "eltator_is_third_fail_use_visitor_login"))) {
            return;
        }

        isRequestVisitor = true;
        ToastUtils.toastShow(UtilCom.getInfo().getActivity(), UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_switch_visitor")));
        TwControlCenter.getInstance().showDialog();

        try {
            // Dismissal errors are ignored; the switch dialog may not be showing.
            SwitchDialog.getInstance(UtilCom.getInfo().getActivity()).dismiss();
        } catch (Exception e) {
        }
        TwHttpRequestCenter.getInstance().doFastreg(new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                // Cleared before parsing so that a failed reply still allows a later attempt.
                isRequestVisitor = false;
                try {
                    if (!TextUtils.isEmpty(result)) {
                        //获取结果
                        JSONObject jsonObject = new JSONObject(result);
                        // An empty reply, or one without code, ends here with no toast.
                        if (!jsonObject.isNull("code")) {
                            String code = jsonObject.getString("code");
                            if ("200" .equals(code)) {
                                // Records that the fallback has been used, which blocks any later
                                // fallback.
                                ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(), "eltator_is_third_fail_use_visitor_login", "1");
                                TwControlCenter.getInstance().removeFragment(UtilCom.getInfo().getActivity(), "twLoginDialog");
                                // getString returns the value as text, whether it is a nested
                                // object or a JSON string, and it is parsed again.
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                String userAccount = data.optString("uname");
                                String userPwd = data.optString("pwd");
                                ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(), "eltator_visitor_account", userAccount);
                                ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(), "eltator_visitor_password", userPwd);
                                TwPlatform.getInstance().setLoginType(UtilCom.getInfo().getActivity(), data.getString("type"));
                                TwUserInfo.getInstance().setCallbackType("1");
                                // Passes the guest account to the shared login path; a missing
                                // field throws and is caught below.
                                TwLoginControl.getInstance().loginSuccess(UtilCom.getInfo().getActivity(), data.getString("uid"), userAccount, userPwd, data.getString("sessionid"), data.getString("type"), data.getString("upgrade"));
                                TwControlCenter.getInstance().cancelDialog();
                                // "1" marks a new guest account, which is reported with
                                // registration_method "tourist".
                                if ("1".equals(data.optString("reg"))) {
                                    //注册事件上报
                                    HashMap<String, String> hashMap = new HashMap<>();
                                    hashMap.put("registration_method", "tourist");
                                    hashMap.put("uid", data.getString("uid"));
                                    FirebaseControl.getInstance().registerEvnet(hashMap);
                                    TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_register_tr_success");
                                }

                            } else {
                                ToastUtils.toastShow(UtilCom.getInfo().getActivity(), jsonObject.getString("message"));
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
