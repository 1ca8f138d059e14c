/*
 * Switches out of the session so that Login shows the login dialog, then signs in with Google
 * through it. The ext-login request, the resulting name and the local saves are checked. The
 * started sign-in activity is then answered with a cancel, and finally a disabled account is
 * refused. The same dialog object serves both logins, so its showing state tells refusal from
 * success.
 */
package com.eltator.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.eltator.mobile.utils.ImageUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Google login from the login screen after a switch; a cancelled sign-in answers "1;0;0"; a refused one leaves the login screen up. */
public class GoogleLoginTest extends SdkTestBase {
    @Test
    public void googleLoginThenCancel() throws Exception {
        startPlayer();
        player.SwitchAccount();
        waitFor(() -> heard.contains("switch"));
        player.Login();
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing());
        click(login, "tw_switch_google_btn");
        waitFor(() -> heard("login 0;") != null);
        // Channel "4" appears both as the request's channelid and as the saved eltator_type.
        assertEquals("4", sent("/user/auth/ext-login").get(0).get("channelid"));
        assertTrue(sent("/user/auth/ext-login").get(0).get("extension").contains("\"openid\":\"110000000000000000001\""));
        String name = heard("login 0;").split(";")[4];
        assertTrue(name.startsWith("google"));
        assertEquals(name, ImageUtils.getStringKeyForValue(player, "eltator_account"));
        assertEquals("4", ImageUtils.getStringKeyForValue(player, "eltator_type"));
        assertFalse(login.isShowing());

        // The activity started with request code 9001 is the sign-in. Cancelling it makes the game
        // hear login 1;0;0.
        ShadowActivity.IntentForResult signIn = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(9001, signIn.requestCode);
        shadowOf(player).receiveResult(signIn.intent, Activity.RESULT_CANCELED, new Intent());
        waitFor(() -> heard.contains("login 1;0;0"));

        server.set("server.forbidden", name);
        player.SwitchAccount();
        // Switches are counted rather than just found, because the first switch is still in heard.
        waitFor(() -> heard.stream().filter("switch"::equals).count() == 2);
        player.Login();
        click(login, "tw_switch_google_btn");
        waitFor(() -> "Forbidden: this account is disabled".equals(toast()));
        assertTrue(login.isShowing());
        // There are exactly two login callbacks, the success and the cancel; the refusal adds
        // none. On failure, heard is printed as the message.
        assertEquals(heard.toString(), 2, heard.stream().filter(h -> h.startsWith("login")).count());
    }
}
