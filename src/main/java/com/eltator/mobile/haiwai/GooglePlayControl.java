/*
 * Turns a Google sign-in result into a logged-in SDK user. On success, handleSignInResult stores
 * the account, and updateUI saves its id, ID token and email to shared preferences and passes them
 * to autoLogin. autoLogin posts them as JSON to the server's third-party login and fills
 * TwUserInfo from the reply. On failure it either retries the Google login, falls back to
 * visitorLogin's guest registration, or reports null to the login listener, depending on the
 * status code, loginCount and the SDK subject. The static TwBaseInfo.createAccount value chooses
 * between the login and bind outcomes, and is put back to "1" after a failed or null result and
 * after a successful server login.
 */
package com.eltator.mobile.haiwai;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.eltator.mobile.HttpRequestCallBack;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwHttpRequestCenter;
import com.eltator.mobile.TwLoginControl;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.activity.LoginGooglePlay;
import com.eltator.mobile.dialog.SwitchDialog;
import com.eltator.mobile.floatView.TwFloatView;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.utils.UtilCom;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlayControl {
    String TAG = "eltator";
    private static GooglePlayControl mInstance;
    /**
     * Last successfully signed-in account; handleSignInResult sets it before updateUI reads it.
     */
    public static GoogleSignInAccount account;
    /**
     * Counts every non-null sign-in result this instance has handled; the status-code-8 branch
     * uses the values 1 and 2 to choose between retrying and the guest fallback.
     */
    public int loginCount = 0;
    /**
     * When true, the next successful autoLogin reports callback type "2" instead of "1", then
     * clears the flag.
     */
    public static boolean isSwitchAccount = false;

    private GooglePlayControl(){

    }

    /**
     * Cached advertising ID, empty until getGAid has fetched a non-empty value.
     */
    private String GAID = "";

    /**
     * Set while a guest registration request is in flight so visitorLogin does not send a second
     * one; its callback clears it.
     */
    private static boolean isRequestVisitor = false;

    public String getGAid() {
        // A cached non-empty ID is returned without another lookup; an empty result is not cached,
        // so the next call tries again.
        if(!TextUtils.isEmpty(GAID)){
            return GAID;
        }
        // The lookup runs only when the login activity's flag reports Google services as present.
        if(LoginGooglePlay.googleserviceFlag){
            GAID = AdvertisingIdClient.doGoogleAdId();
        }else{
            GAID = "";
        }
        return GAID;
    }



    public static GooglePlayControl getInstance() {
        if(mInstance == null)
            mInstance = new GooglePlayControl();
        return mInstance;
    }

    public void handleSignInResult(GoogleSignInResult result) {
        // Defaults to "1"; the failure and null paths overwrite it from TwBaseInfo.createAccount,
        // where "1" means a login flow and any other value skips the null login callback.
        String createAccount= "1";
        if(result != null){
            loginCount ++;
            if(result.isSuccess() ){
                account = result.getSignInAccount();
                // updateUI reads the static account just set, so this assignment must come first.
                this.updateUI();
            }else{
                // 可以显示对应的登录错误信息
                if(result.getStatus().getStatusCode() == 8){
                    // For status code 8, the first handled result re-runs the Google login once,
                    // passing false. The second falls back to guest login unless the SDK subject
                    // is TW_SUBJECT824, and later results only log.
                    if(loginCount == 1){
                        TwPlatform.getInstance().googlelogin(false);
                    }else if(loginCount == 2){
                        if(!TwPlatform.TW_SUBJECT824.equals(TwPlatform.getInstance().getSdkSubject())){
                            visitorLogin();
                        }
                    }

                    Log.w(TAG, "handleSignInResult result is faile loginCount is"+loginCount+result.getStatus().getStatusMessage()+" "+ result.getStatus().getStatusCode());
                    // Returns early, so for this code createAccount is not reset and nothing is
                    // sent to the server.
                    return;
                }
                createAccount =  TwBaseInfo.createAccount;
                // The status code is compared as a string; 12501 is treated as the user
                // cancelling. It is tracked and, in a login flow, reported to the login listener
                // as a null result.
                if("12501".equals(result.getStatus().getStatusCode()+"")){//取消登录回调
                    TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(),"sdk_button_gg_cancel");
                    if ("1".equals(createAccount)&&TwCallBack.getInstance().getCallBackListener()!=null){
                        TwCallBack.getInstance().getCallBackListener().onLoginResult(null);
                    }
                }else{
                    // Other failures in a login flow fall back to guest registration, except for
                    // the two listed subjects, which only show the code in a toast; a bind flow
                    // does nothing here.
                    if("1".equals(createAccount)){
                        if(!TwPlatform.TW_SUBJECT824.equals(TwPlatform.getInstance().getSdkSubject()) && !TwPlatform.QH_DHP_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject())){
                            visitorLogin();
                        }else{
                            ToastUtils.toastShow(UtilCom.getInfo().getActivity(),"fail code: "+result.getStatus().getStatusCode());
                        }

                    }
                }
                // Resets the flow marker so the next sign-in is treated as a login again.
                TwBaseInfo.createAccount = "1";
                TwControlCenter.getInstance().updateExceptionToServer("handleSignInResult result is faile "+result.getStatus().getStatusMessage()+" "+ result.getStatus().getStatusCode(), "exception");
                Log.w(TAG, "handleSignInResult result is faile loginCount is"+loginCount+result.getStatus().getStatusMessage()+" "+ result.getStatus().getStatusCode());
            }
        }else{
            // A null result is handled like a cancellation: null goes to the login listener in a
            // login flow, then the marker is reset and the event is sent to the server.
            createAccount =  TwBaseInfo.createAccount;
            if("1".equals(createAccount)&&TwCallBack.getInstance().getCallBackListener()!=null){
                TwCallBack.getInstance().getCallBackListener().onLoginResult(null);
            }
            TwBaseInfo.createAccount = "1";
            Log.w(TAG, "handleSignInResult result is null ");
            TwControlCenter.getInstance().updateExceptionToServer("google login handleSignInResult result is null", "exception");
        }
    }

    /**
     * Requires a non-null account; handleSignInResult calls this only after a successful result.
     */
    public void updateUI(){
        TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(),"sdk_button_gg_success");

        String uid = account.getId();
        String idToken;
        // When the account carries no ID token, the literal string "token" is stored and sent in
        // its place.
        if(TextUtils.isEmpty(account.getIdToken())){
            idToken = "token";
        }else{
            idToken = account.getIdToken();
        }
        String email = account.getEmail();
        // Id, token and email are saved before the server login, so they are kept even if that
        // request fails.
        ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(),"eltator_google_uid",uid);
        ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(),"eltator_google_token",idToken);
        ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(),"eltator_google_email",email);
        autoLogin(uid, idToken, email);
    }

    public void autoLogin(String userid, String access_token, String email){

        String json = getEltatorLoginParam(userid,access_token, UtilCom.getOnlyDevice(),email);

        // "4" is passed as the login type here and is also stored by setLoginType on success.
        TwHttpRequestCenter.getInstance().doThirdLogin(json, "4" ,new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                try {

                    JSONObject jsonObject = new JSONObject(result);

                    int code = jsonObject.getInt("code");
                    // Only code 200 with a non-empty username counts as success. An empty username
                    // shows the network-error string and leaves user state untouched; other codes
                    // toast the server's message.
                    if(code == 200){
                        JSONObject returnData = jsonObject.getJSONObject("data");
                        if(TextUtils.isEmpty(returnData.getString("username"))){
                            String networkError = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_network_error"));
                            ToastUtils.toastShow(UtilCom.getInfo().getCtx(), networkError);
                            return;
                        }
                        // Previous login state is cleared before the new user fields are written,
                        // so the listeners below see only this account.
                        TwPlatform.getInstance().clearLoginStatus(UtilCom.getInfo().getActivity());

                        TwUserInfo.getInstance().setUid(returnData.getString("sdkUserID"));
                        TwUserInfo.getInstance().setUserName(returnData.getString("username"));
                        TwUserInfo.getInstance().setToken(returnData.getString("token"));
                        TwUserInfo.getInstance().setThirdUid(returnData.getString("sdkUserID"));
                        TwUserInfo.getInstance().setLoginType(returnData.getString("type"));

                        TwUserInfo.getInstance().setUpgrade(returnData.getString("upgrade"));

                        TwUserInfo.getInstance().setCallbackType(isSwitchAccount?"2":"1");
                        isSwitchAccount = false;
                        TwUserInfo.getInstance().setCreateAccount(TwBaseInfo.createAccount);
                        TwPlatform.getInstance().setLoginType(UtilCom.getInfo().getActivity(),"4");

                        ImageUtils.setSharePreferences(TwControlCenter.getInstance().mContext2,"eltator_account", returnData.getString("username"));
                        ImageUtils.setSharePreferences(TwControlCenter.getInstance().mContext2,"eltator_password", returnData.getString("pwd"));

                        // The float view is started for every subject except TW_DHC_SUBJECT and
                        // TW_SUBJECT824.
                        if(!TwPlatform.TW_DHC_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject()) && !TwPlatform.TW_SUBJECT824.equals(TwPlatform.getInstance().getSdkSubject())){
                            startFloatViewService(UtilCom.getInfo().getActivity());
                        }
                        // createAccount "1" means a login: the listener gets the filled
                        // TwUserInfo, then the tip is shown and the event tracked. Any other value
                        // means a bind, handled in the else branch.
                        if("1".equals(TwBaseInfo.createAccount)){
                            if(TwCallBack.getInstance().getCallBackListener() != null){
                                TwCallBack.getInstance().getCallBackListener().onLoginResult(TwUserInfo.getInstance());
                            }else{
                                TwControlCenter.getInstance().updateExceptionToServer("googleplay callback listener is null","exception");
                            }
                            TwControlCenter.getInstance().showLoginSuccessTip();
                            AppsFlyerControl.getInstance().onTrackLoginEvent(UtilCom.getInfo().getActivity());

                            if(TwPlatform.TW_DHC_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject())) {
                                // Any exception from dismissing the switch dialog is swallowed, so
                                // the login still completes.
                                try {
                                    SwitchDialog.getInstance(UtilCom.getInfo().getActivity()).dismiss();
                                } catch (Exception e){

                                }
                            }
                            // A reg value of "1" in the reply marks a newly registered account,
                            // which is also reported to Firebase with method gg.
                            if("1".equals(returnData.optString("reg"))){
                                TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(),"sdk_register_gg_success");//注册成功
                                HashMap<String, String> attributes = new HashMap<>();
                                attributes.put("registration_method","gg");
                                attributes.put("uid",returnData.optString("userID"));
                                FirebaseControl.getInstance().registerEvnet(attributes);
                            }
                        }else{
                            // Bind path: reports the upgrade value to both listeners, replaces the
                            // saved account and password, and clears the stored guest credentials.
                            if(TwCallBack.getInstance().getCallBackListener() != null){
                                TwCallBack.getInstance().getCallBackListener().onBindResult(returnData.getString("upgrade"));
                            }
                            TwUserInfo.getInstance().setUid(returnData.getString("sdkUserID"));
                            TwUserInfo.getInstance().setUserName(returnData.getString("username"));
                            ImageUtils.setSharePreferences(TwControlCenter.getInstance().mContext2,"eltator_account", returnData.getString("username"));
                            ImageUtils.setSharePreferences(TwControlCenter.getInstance().mContext2,"eltator_password", returnData.getString("pwd"));
                            ImageUtils.setSharePreferences(TwControlCenter.getInstance().mContext2,"eltator_visitor_account", "");
                            ImageUtils.setSharePreferences(TwControlCenter.getInstance().mContext2,"eltator_visitor_password", "");
                            if(TwCallBack.getInstance().getBindListener()!=null){
                                TwCallBack.getInstance().getBindListener().bindResult(returnData.getString("upgrade"));
                            }
                            TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(),"sdk_bind_gg_success");
                        }
                        TwBaseInfo.createAccount="1";
                    } else {
                        String message = jsonObject.getString("message");
                        ToastUtils.toastShow(UtilCom.getInfo().getCtx(), message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void startFloatViewService(final Activity context){
        // Posts to the UI thread, so the float view is created there whichever thread delivers the
        // HTTP callback.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TwFloatView.getInstance().startFloatView(context);
            }
        });
    }

    /**
     * Builds the request body. For id "42", token "token" and device "d1" it yields openid "42",
     * access_token "token", uuid "d1", email, and an empty token_for_business. A null email drops
     * its key, because org.json's put removes a mapping given null.
     */
    private String getEltatorLoginParam(String userid, String access_token, String deviceid, String email){

        StringBuffer param = new StringBuffer();
        JSONObject paramObject = new JSONObject();
        try {
            paramObject.put("openid", userid);
            paramObject.put("access_token", access_token);
            paramObject.put("uuid", deviceid);
            paramObject.put("email",email);
            paramObject.put("token_for_business","");
        } catch (Exception e){
            e.printStackTrace();
        }

        param.append(paramObject.toString());

        return param.toString();
    }

    private ProgressDialog loadingActivity = null;
    private void showProgressDialog(Activity context, String message) {
        // Only one dialog exists at a time; a call while one is showing is ignored, even with a
        // different message.
        if (loadingActivity != null) {
            return;
        }

        loadingActivity = new ProgressDialog(context);
        loadingActivity.setIndeterminate(true);
        // Back presses and outside touches cannot close it, so it stays until hideProgressDialog
        // runs.
        loadingActivity.setCancelable(false);
        loadingActivity.setCanceledOnTouchOutside(false);

        loadingActivity.setMessage(message);
        loadingActivity.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        loadingActivity.show();

    }

    /**
     * 隐藏加载框
     */
    private void hideProgressDialog(Activity context){
        if (loadingActivity == null) {
            return;
        }


        loadingActivity.dismiss();
        // Clearing the field lets the next showProgressDialog create a fresh dialog.
        loadingActivity = null;
    }

    private void visitorLogin() {

        // Two guards: a request already in flight, or a stored flag showing that a guest fallback
        // has already succeeded once.
        if(isRequestVisitor){
            return;
        }
        if("1".equals(ImageUtils.getStringKeyForValue(UtilCom.getInfo().getActivity(),"eltator_is_third_fail_use_visitor_login"))){//已经用过游客登录兜底，不再请求
            return;
        }
        isRequestVisitor = true;
        String tip = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_switch_visitor"));
        ToastUtils.toastShow(UtilCom.getInfo().getActivity(), tip);
        // Shows the loading dialog and closes the switch dialog before the request; the success
        // path cancels the loading dialog.
        TwControlCenter.getInstance().showDialog();
        try{
            SwitchDialog.getInstance(UtilCom.getInfo().getActivity()).dismiss();
        } catch (Exception e){

        }
        TwHttpRequestCenter.getInstance().doFastreg(new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                // Cleared first, so any outcome, including a parse error, allows another attempt.
                isRequestVisitor = false;
                try {
                    if(!TextUtils.isEmpty(result) ) {

                        JSONObject jsonObj = new JSONObject(result);
                        if(!jsonObj.isNull("code")) {
                            String code = jsonObj.getString("code");
                            if ("200".equals(code)) {
                                // Marks the fallback as used, so later sign-in failures no longer
                                // register a guest.
                                ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(),"eltator_is_third_fail_use_visitor_login", "1");
                                TwControlCenter.getInstance().removeFragment(UtilCom.getInfo().getActivity(), "twLoginDialog");
                                // The data field is read as a string and parsed again into an
                                // object.
                                JSONObject resultObject = new JSONObject(jsonObj.getString("data"));
                                String accout = resultObject.optString("uname");
                                String password = resultObject.optString("pwd");

                                ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(), "eltator_visitor_account", accout);
                                ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(), "eltator_visitor_password", password);
                                TwPlatform.getInstance().setLoginType(UtilCom.getInfo().getActivity(),resultObject.getString("type"));
                                TwUserInfo.getInstance().setCallbackType("1");
                                // Passes uid, name, password, session id, type and upgrade from
                                // the reply to complete the guest login.
                                TwLoginControl.getInstance().loginSuccess(UtilCom.getInfo().getActivity(), resultObject.getString("uid"), accout, password, resultObject.getString("sessionid"), resultObject.getString("type"),resultObject.getString("upgrade"));
                                TwControlCenter.getInstance().cancelDialog();

                                if("1".equals(resultObject.optString("reg"))){
                                    HashMap<String, String> attributes = new HashMap<>();
                                    attributes.put("registration_method", "tourist");
                                    attributes.put("uid", resultObject.getString("uid"));
                                    FirebaseControl.getInstance().registerEvnet(attributes);
                                    TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(),"sdk_register_tr_success");//注册成功
                                }
                            } else {
                                String message = jsonObj.getString("message");
                                ToastUtils.toastShow(UtilCom.getInfo().getActivity(), message);
                            }
                            // An empty result or a missing code falls through and is ignored
                            // without a message.
                            return;
                        }
                    }

                } catch ( Throwable e){
                    e.printStackTrace();
                }
            }
        });
    }



}
