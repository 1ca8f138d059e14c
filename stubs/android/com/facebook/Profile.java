// Stand-in for Facebook's profile of the signed-in user.
package com.facebook;

import android.net.Uri;

/**
 * Picture URIs use an invented content authority, not Graph.
 */
public class Profile {
    private static Profile current;
    private final String id;

    public Profile(String id) {
        this.id = id;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        current = profile;
    }

    public Uri getProfilePictureUri(int width, int height) {
        return Uri.parse("content://com.facebook.standin/picture/" + id + "?width=" + width + "&height=" + height);
    }
}
