/*
 * Opens the user center before and after a guest login. Before login there is only a please-login
 * toast and no fragment. After login, the fragment's account field should show the uid from the
 * login line.
 */
package com.eltator.mobile;

import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** ShowUserCenter asks for a login first, then shows the user center with the uid. */
public class UserCenterTest extends SdkTestBase {
    @Test
    public void needsLoginThenShowsUid() throws Exception {
        startPlayer();
        player.ShowUserCenter();
        waitFor(() -> string("tw_please_login").equals(toast()));
        assertNull(fragment("twUserCenterDialog"));
        player.Login();
        waitFor(() -> heard("login 0;") != null);
        Thread.sleep(400);
        player.ShowUserCenter();
        waitFor(() -> fragment("twUserCenterDialog") != null);
        // The uid is the second field of "login 0;uid;token;0;name".
        String uid = heard("login 0;").split(";")[1];
        assertEquals("UID: " + uid, ((TextView) view(fragment("twUserCenterDialog"), "tw_account_name_tv")).getText().toString());
    }
}
