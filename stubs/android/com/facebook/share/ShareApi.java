// Stand-in for Facebook's dialog-less share: it posts for the signed-in user and fails when no one is signed in.
package com.facebook.share;

import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.SharePhotoContent;

public class ShareApi {
    public static void share(SharePhotoContent content, final FacebookCallback<Sharer.Result> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (AccessToken.getCurrentAccessToken() == null) {
                callback.onError(new FacebookException("No access token: log in first."));
            } else {
                callback.onSuccess(new Sharer.Result());
            }
        });
    }
}
