// Stand-in for Facebook's LoginManager: every login signs in the stand-in user and answers through the activity's onActivityResult.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.List;
import java.util.UUID;

import standin.StandIns;

/**
 * Permissions and the chosen login behaviour are ignored; every login gives the same user id with
 * a fresh random token.
 */
public class LoginManager {
    private static final int REQUEST_CODE = 64206;
    private static final String USER_ID = "100000000000001";
    private static LoginManager instance;
    private LoginBehavior loginBehavior;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
            // logIn here always sends OK with data, so onCancel needs a result from elsewhere.
            if (resultCode != Activity.RESULT_OK || data == null) {
                callback.onCancel();
                return;
            }
            AccessToken token = new AccessToken(data.getStringExtra("access_token"), data.getStringExtra("user_id"));
            AccessToken.setCurrentAccessToken(token);
            Profile.setCurrentProfile(new Profile(token.getUserId()));
            callback.onSuccess(new LoginResult(token));
        });
    }

    public void logInWithReadPermissions(Activity activity, List<String> permissions) {
        logIn(activity);
    }

    public void logInWithPublishPermissions(Activity activity, List<String> permissions) {
        logIn(activity);
    }

    public void setLoginBehavior(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    private void logIn(Activity activity) {
        Intent data = new Intent().putExtra("user_id", USER_ID)
                .putExtra("access_token", "EAA" + UUID.randomUUID().toString().replace("-", ""));
        StandIns.deliverResult(activity, REQUEST_CODE, Activity.RESULT_OK, data);
    }
}
