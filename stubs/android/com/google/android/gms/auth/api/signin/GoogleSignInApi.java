// Stand-in for Google's sign-in API: reads the sign-in result back from the result intent of the sign-in screen.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        String id = data.getStringExtra("id");
        if (id == null) {
            return new GoogleSignInResult(null, new Status(12501, "Sign in cancelled"));
        }
        return new GoogleSignInResult(new GoogleSignInAccount(id, data.getStringExtra("idToken"), data.getStringExtra("email")), new Status(0, null));
    }
}
