package com.eltator.mobile;

import android.app.Fragment;

/** Logs in as a guest and opens a screen from a row of the user center. */
public abstract class UserCenterBase extends SdkTestBase {
    protected Fragment openRow(String row, String tag) throws Exception {
        loggedIn();
        player.ShowUserCenter();
        waitFor(() -> fragment("twUserCenterDialog") != null);
        click(fragment("twUserCenterDialog"), row);
        if (tag != null) waitFor(() -> fragment(tag) != null && fragment(tag).getView() != null);
        Thread.sleep(1500); // screens drop a request sent within 1.5 s of the last tap
        return tag == null ? null : fragment(tag);
    }

    /** Waits for a toast with this text. */
    protected static void toastIs(String text) throws Exception {
        waitFor(() -> text.equals(toast()));
    }
}
