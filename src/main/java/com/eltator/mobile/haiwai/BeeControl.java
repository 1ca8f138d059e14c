/*
 * Exchanges a sign from the Bee app for an SDK account through doThirdLogin with channel "10". On
 * a code-200 answer, the old login state is cleared, the account fields in "data" are handed to
 * loginSuccess and the login type is recorded as "10". Any other code shows the server's message
 * as a toast.
 */
package com.eltator.mobile.haiwai;

import android.app.Activity;

import com.eltator.mobile.HttpRequestCallBack;
import com.eltator.mobile.TwHttpRequestCenter;
import com.eltator.mobile.TwLoginControl;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.statistics.util.ToastUtils;

import org.json.JSONObject;

/**
 * Bee login: the sign handed back by the Bee app is exchanged for an SDK account (channel 10).
 */
public class BeeControl {
    private static BeeControl mInstance;

    public static BeeControl getInstance() {
        if (mInstance == null) {
            mInstance = new BeeControl();
        }
        return mInstance;
    }

    public void loginBee(final Activity activity, String sign) {
        TwHttpRequestCenter.getInstance().doThirdLogin(sign, "10", new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") == 200) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Runs before loginSuccess, so whatever it clears cannot wipe the state
                        // that the new login sets.
                        TwPlatform.getInstance().clearLoginStatus(activity);
                        // pwd, type and upgrade use optString, so a missing key gives an empty
                        // string. sdkUserID, username and token use getString, so a missing key
                        // throws and the catch ends the login with no toast.
                        TwLoginControl.getInstance().loginSuccess(activity, data.getString("sdkUserID"),
                                data.getString("username"), data.optString("pwd"), data.getString("token"),
                                data.optString("type"), data.optString("upgrade"));
                        TwPlatform.getInstance().setLoginType(activity, "10");
                    } else {
                        ToastUtils.toastShow(activity, jsonObject.optString("message"));
                    }
                } catch (Exception e) {
                    // A malformed body also ends here, with only a stack trace and nothing shown
                    // to the user.
                    e.printStackTrace();
                }
            }
        });
    }
}
