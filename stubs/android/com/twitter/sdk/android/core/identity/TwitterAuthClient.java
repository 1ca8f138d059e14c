// Stand-in for Twitter's sign-in client: authorising signs in the stand-in user and answers through the activity's onActivityResult (request 140).
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.UUID;

import standin.StandIns;

public class TwitterAuthClient {
    private static final int REQUEST_CODE = 140;
    // Shared by all clients, so that a new client can take the result of an authorisation.
    private static Callback<TwitterSession> pending;

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        pending = callback;
        // Unlike Twitter's client, no sign-in screen or app is opened: a fixed user id and screen
        // name, with a random token and secret, always come back as a successful result.
        Intent data = new Intent().putExtra("user_id", 1000000000000000001L).putExtra("screen_name", "standin_player")
                .putExtra("tk", "1000000000000000001-" + UUID.randomUUID().toString().replace("-", ""))
                .putExtra("ts", UUID.randomUUID().toString().replace("-", ""));
        StandIns.deliverResult(activity, REQUEST_CODE, Activity.RESULT_OK, data);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        Callback<TwitterSession> callback = pending;
        pending = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            TwitterAuthToken token = new TwitterAuthToken(data.getStringExtra("tk"), data.getStringExtra("ts"));
            callback.success(new Result<>(new TwitterSession(token, data.getLongExtra("user_id", 0), data.getStringExtra("screen_name"))));
        } else {
            callback.failure(new TwitterException("Authorize failed, request was canceled."));
        }
    }
}
