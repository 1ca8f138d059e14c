// Stand-in for Google's sign-in client: the sign-in screen answers at once with the stand-in account, as the activity result for request 9001.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

import standin.StandIns;

public class GoogleSignInClient {
    private static final int RC_SIGN_IN = 9001;
    private final Activity activity;

    GoogleSignInClient(Activity activity) {
        this.activity = activity;
    }

    public Intent getSignInIntent() {
        Intent result = new Intent().putExtra("id", "110000000000000000001")
                .putExtra("idToken", "idtoken." + UUID.randomUUID())
                .putExtra("email", "standin.player@example.com");
        StandIns.deliverResult(activity, RC_SIGN_IN, Activity.RESULT_OK, result);
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public Task<Void> signOut() {
        return new Task<>(null, null);
    }
}
