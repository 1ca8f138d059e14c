package com.eltator.mobile;

import org.junit.Test;

import static org.junit.Assert.*;

/** LogOut() tells the game and forgets the signed-in user, so the user center asks to log in. */
public class LogoutTest extends SdkTestBase {
    @Test
    public void logout() throws Exception {
        loggedIn();
        player.LogOut();
        waitFor(() -> heard.contains("logout"));
        player.ShowUserCenter();
        waitFor(() -> string("tw_please_login").equals(toast()));
        assertNull(fragment("twUserCenterDialog"));
    }
}
