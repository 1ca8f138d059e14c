/*
 * Switches account so that Login() shows the login dialog, taps its Twitter button, and checks the
 * ext-login request and the login line. It then taps again and delivers a cancelled activity
 * result, expecting the same dialog to show again with no second request.
 */
package com.eltator.mobile;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;

/** Twitter login from the login screen; a cancelled authorisation brings the login screen back. */
public class TwitterLoginTest extends SdkTestBase {
    @Test
    public void twitterLoginThenCancel() throws Exception {
        startPlayer();
        player.SwitchAccount();
        waitFor(() -> heard.contains("switch"));
        player.Login();
        Dialog login = ShadowDialog.getLatestDialog();
        click(login, "tw_switch_twitter_btn");
        waitFor(() -> heard("login 0;") != null);
        assertEquals("7", sent("/user/auth/ext-login").get(0).get("channelid"));
        assertTrue(heard("login 0;").split(";")[4].startsWith("twitter"));
        assertFalse(login.isShowing());

        click(login, "tw_switch_twitter_btn");
        // Activity's onActivityResult is protected, so reflection calls it directly with a
        // cancelled result and null data.
        java.lang.reflect.Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, android.content.Intent.class);
        result.setAccessible(true);
        result.invoke(player, 140, Activity.RESULT_CANCELED, null);
        waitFor(login::isShowing);
        // There is still only one ext-login request, because a cancel sends nothing.
        assertEquals(1, sent("/user/auth/ext-login").size());
    }
}
