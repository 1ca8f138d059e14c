/*
 * Drives Twitter sign-in: loginTwitter either reuses a uid, token and secret read from preferences
 * or runs the Twitter SDK authorize flow, and both paths end in autoLogin, which posts the
 * credentials to the platform's third-party login as type "7". A successful reply fills the shared
 * TwUserInfo and saves the account and password. It then reports either a login or a bind to
 * TwCallBack, depending on TwBaseInfo.createAccount. The host activity must forward
 * onActivityResult here so that a pending authorize call can finish. The class also opens the
 * Twitter tweet composer, both directly and from a camera callback.
 */
package com.eltator.mobile.haiwai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.eltator.mobile.HttpRequestCallBack;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwHttpRequestCenter;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.camearAndphoto.CamearCallBack;
import com.eltator.mobile.dialog.SwitchDialog;
import com.eltator.mobile.floatView.TwFloatView;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.utils.UtilCom;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * twitter 第三方登录
 *
 * @ClassName: TwitterControl.java
 */
public class TwitterControl {
    /**
     * Lazily created single instance returned by getInstance.
     */
    private static TwitterControl mInstance;

    /**
     * Shared across calls. twitterAuth and onActivityResult create it when it is null, and a
     * failed authorization resets it to null so the next attempt starts with a fresh client.
     */
    static TwitterAuthClient mTwitterAuthClient;

    /**
     * Read in autoLogin: true makes the callback type "2" and the missing-listener toast "switch
     * fail"; false gives "1" and "fail".
     */
    public static boolean isSwitchAccount = false;

    /**
     * Double-checked creation: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building one.
     */
    public static TwitterControl getInstance() {

        if (mInstance == null) {
            synchronized (TwitterControl.class) {
                if (mInstance == null) {
                    mInstance = new TwitterControl();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化twitterSDK
     */
    public void init(Context activity, String twitter_key, String twitter_secret) {
         // Initialization is skipped entirely when the Twitter classes cannot be loaded. Otherwise
         // the key and secret are wrapped in an auth config and passed to Twitter.initialize.
         if (hasTwitterLibrary()) {
             TwitterAuthConfig authConfig = new TwitterAuthConfig(twitter_key, twitter_secret);
             TwitterConfig config = new TwitterConfig.Builder(activity)
                     .twitterAuthConfig(authConfig)
                     .build();
             Twitter.initialize(config);
         }
    }

    /**
     * 如果工程中没有twitter的话，那么会抛出异常，这里做一个判断返回下
     *
     * @return true 表示有twitter库，false表示没有twitter
     */
    public boolean hasTwitterLibrary() {
        // Returns true only when Class.forName can load TwitterConfig; when the class is absent,
        // forName throws and the catch returns false.
        boolean hasTwitter = false;
        try {
            Class<?> classTwitterConfig = Class.forName("com.twitter.sdk.android.core.TwitterConfig");
            if (classTwitterConfig != null) {
                hasTwitter = true;
            }
        } catch (Exception e) {
            hasTwitter = false;
        }
        return hasTwitter;
    }

    public void loginTwitter(Activity mActivity) {
        // Marks the current control type as Twitter login before either path starts.
        TwPlatform.CTRL_TYPE = TwPlatform.CTRL_TWITTERLOGIN;
        String userId = ImageUtils.getStringKeyForValue(mActivity, "eltator_twitter_uid");
        String token = ImageUtils.getStringKeyForValue(mActivity, "eltator_twitter_token");
        String secret = ImageUtils.getStringKeyForValue(mActivity, "eltator_twitter_secret");
        // All three saved values must be non-empty to skip authorization; for example, a saved uid
        // and token with an empty secret still goes to twitterAuth.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(secret)) {
            autoLogin(mActivity, userId, token, secret);
        } else {
            twitterAuth(mActivity);
        }
    }

    /**
     * Builds the JSON body for the third-party login. For openid "42", access_token "t",
     * token_for_business "s" and device "d", it yields an object with keys openid, access_token,
     * token_for_business and uuid holding those values.
     */
    private String getEltatorLoginParam(String openid, String access_token,
                                       String token_for_business, String deviceid) {
        JSONObject object = new JSONObject();
        try {
            object.put("openid", openid);
            object.put("access_token", access_token);
            object.put("token_for_business", token_for_business);
            object.put("uuid", deviceid);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }


    private void autoLogin(final Activity mActivity, String userId, String token, String secret) {
        // The Twitter secret is sent in the token_for_business slot, and the device id comes from
        // UtilCom.
        String param = getEltatorLoginParam(userId, token, secret, UtilCom.getOnlyDevice());
        // Login type "7" here matches the type stored later through setLoginType.
        TwHttpRequestCenter.getInstance().doThirdLogin(param, "7", new HttpRequestCallBack() {

            @Override
            public void httpRequestCallBackListener(String result) {
                try {
                    JSONObject jsonOb = new JSONObject(result);
                    // Only code 200 is treated as success; any other code shows the reply's
                    // message field as a toast.
                    if (200 == jsonOb.getInt("code")) {
                        TwPlatform.getInstance().clearLoginStatus(mActivity);
                        JSONObject  object = jsonOb.getJSONObject("data");
                        // An empty username is treated as a network error: a toast is shown and no
                        // user data, preferences or callbacks are set, though the login status
                        // cleared just above stays cleared.
                        if (TextUtils.isEmpty(object.getString("username"))) {
                            String msg = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_network_error"));
                            ToastUtils.toastShow(UtilCom.getInfo().getCtx(), msg);
                            return;
                        }
                        // 设置用户信息
                        TwUserInfo.getInstance().setUid(object.getString("sdkUserID"));
                        // Each getString below throws JSONException when its key is absent, which
                        // jumps to the catch and leaves the remaining fields, preferences and
                        // callbacks unset. sdkUserID fills both the uid and the third-party uid.
                        TwUserInfo.getInstance().setUserName(object.getString("username"));
                        TwUserInfo.getInstance().setToken(object.getString("token"));
                        TwUserInfo.getInstance().setThirdUid(object.getString("sdkUserID"));
                        TwUserInfo.getInstance().setLoginType(object.getString("type"));
                        TwUserInfo.getInstance().setUpgrade(object.getString("upgrade"));
                        TwUserInfo.getInstance().setCreateAccount(TwBaseInfo.createAccount);
                        if (isSwitchAccount) {
                            TwUserInfo.getInstance().setCallbackType("2");
                        } else {
                            TwUserInfo.getInstance().setCallbackType("1");
                        }
                        // The reply's username and pwd are saved under fixed preference keys
                        // through TwControlCenter's stored context.
                        ImageUtils.setSharePreferences(TwControlCenter.getInstance().mContext2, "eltator_account", object.getString("username"));
                        ImageUtils.setSharePreferences(TwControlCenter.getInstance().mContext2, "eltator_password", object.getString("pwd"));

                        TwPlatform.getInstance().setLoginType(UtilCom.getInfo().getActivity(), "7");

                        // 部分主体登录成功后不显示悬浮窗
                        if (!TwPlatform.TW_DHC_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject())
                                && !TwPlatform.TW_SUBJECT824.equals(TwPlatform.getInstance().getSdkSubject())) {
                            // The float view starts for every subject except the two compared
                            // above.
                            TwPlatform.getInstance().startFloatView(mActivity);
                        }
                        // createAccount "1" takes the login branch and any other value takes the
                        // bind branch; the reset to "1" after either branch makes bind mode last
                        // for one successful reply.
                        if ("1".equals(TwBaseInfo.createAccount)) {
                            //登录
                            if (TwPlatform.TW_DHC_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject())) {
                                try{
                                    // For that one subject the switch dialog is dismissed, and any
                                    // exception from getting or dismissing it is ignored.
                                    SwitchDialog.getInstance(UtilCom.getInfo().getActivity()).dismiss();
                                }catch(Exception e){}

                            }
                            // Without a registered login listener, the login stops here with a
                            // toast, so the success tip, the AppsFlyer event and registration
                            // tracking are skipped.
                            if (TwCallBack.getInstance().getCallBackListener() == null) {
                                Log.d("eltator", "onLoginResult fail callback is null");
                                ToastUtils.toastShow(mActivity, isSwitchAccount ? "switch fail" : "fail");
                                return;
                            }
                            Log.d("eltator", "onLoginResult success");
                            TwCallBack.getInstance().getCallBackListener().onLoginResult(TwUserInfo.getInstance());
                            TwControlCenter.getInstance().showLoginSuccessTip();

                            // 上报AppsFlyer登录事件
                            AppsFlyerControl.getInstance().onTrackLoginEvent(UtilCom.getInfo().getActivity());

                            // reg "1" in the reply leads to registration tracking and a Firebase
                            // event with method "twi". optString returns "" when userID is
                            // missing, so uid is then empty.
                            if ("1".equals(object.optString("reg"))) {
                                //统计 twi注册成功 后上报
                                TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(),"sdk_register_twi_success");
                                HashMap<String, String> map = new HashMap<>();
                                map.put("registration_method", "twi");
                                map.put("uid", object.optString("userID")+"");
                                FirebaseControl.getInstance().registerEvnet(map);
                            }
                        }

                        else {
                            //绑定
                            if (TwCallBack.getInstance().getCallBackListener() != null) {
                                // Bind results go to both listeners when each is set, carrying the
                                // upgrade value. The bind gift and bind tracking run whether or
                                // not any listener exists.
                                TwCallBack.getInstance().getCallBackListener().onBindResult(object.getString("upgrade"));
                            }
                            //绑定成功提示
                            TwControlCenter.getInstance().bindGift(UtilCom.getInfo().getActivity());
                            if (TwCallBack.getInstance().getBindListener() != null) {
                                TwCallBack.getInstance().getBindListener().bindResult(object.getString("upgrade"));
                            }
                            //统计 三方绑定成功
                            TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(),"sdk_bind_twi_success");
                        }
                        // Restores login mode after either branch. It is not reached on non-200
                        // codes, an empty username, a missing login listener or parse errors.
                        TwBaseInfo.createAccount = "1";
                    } else {
                        ToastUtils.toastShow(UtilCom.getInfo().getCtx(), jsonOb.getString("message"));

                    }
                } catch (JSONException e) {
                    // Parse failures are only printed; the user sees no message.
                    e.printStackTrace();

                }
            }


        });
    }


    private void twitterAuth(Activity activity) {
        // Reuses the shared client when one exists, so authorize and onActivityResult work on the
        // same object.
        if (mTwitterAuthClient == null) {
            mTwitterAuthClient = new com.twitter.sdk.android.core.identity.TwitterAuthClient();
        }
        // The float view is removed before the Twitter authorization screen opens.
        TwFloatView.getInstance().onDestroyFloatView();
        mTwitterAuthClient.authorize(activity, new Callback<TwitterSession>() {

            @Override
            public void success(Result<TwitterSession> result) {
                // The numeric user id is made a string by concatenation, for example 12345 becomes
                // "12345". It is then sent through autoLogin using the activity from UtilCom, not
                // the one passed in.
                String userId = result.data.getUserId() + "";
                String name = result.data.getUserName();
                TwitterAuthToken authToken = result.data.getAuthToken();
                String token = authToken.token;
                String secret = authToken.secret;
                android.util.Log.d("eltator", "user_id: " + userId);
                autoLogin(UtilCom.getInfo().getActivity(), userId, token, secret);
                android.util.Log.d("eltator", "user_id:" + userId + " auth token received");
            }

            @Override
            public void failure(TwitterException e) {
                // Dropping the client makes the next twitterAuth or onActivityResult build a new
                // one.
                mTwitterAuthClient = null;
                android.util.Log.d("eltator", "twitter exception: " + e.getMessage());
                // Only a cancellation, detected by the message text, returns the user to the login
                // chooser; any other failure is just logged.
                if (e != null && !TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("request was canceled")) {
                    TwPlatform.getInstance().chooselogin(UtilCom.getInfo().getActivity(), false);
                }
            }
        });
    }

    /**
     * Opens the tweet composer; any Exception is printed and otherwise ignored.
     */
    public void share(Activity activity) {
        try {
            TweetComposer.Builder builder = new TweetComposer.Builder(activity);
            builder.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Camera listener: when the camera flow reports a result, it opens the tweet composer on the
     * activity from UtilCom, with failures only printed.
     */
    CamearCallBack.CamearCallBackListener camearCallBackListener = new CamearCallBack.CamearCallBackListener() {

        @Override
        public void onCCBResult(Uri cropImageUri, Bitmap bitmap) {
            //拍照回调
            try {
                new TweetComposer.Builder(UtilCom.getInfo().getActivity())
                        .show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };


    /**
     * Must be called from the host activity's onActivityResult so the authorize flow started in
     * twitterAuth can receive its result. A client is created if none exists, for example after a
     * failure cleared it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mTwitterAuthClient == null) {
            mTwitterAuthClient = new com.twitter.sdk.android.core.identity.TwitterAuthClient();
        }
        mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
    }


}
