/*
 * Logs in as a guest, opens the user center, taps its switch row and confirms the warning dialog.
 * It checks that both dialogs close and that the next Login() shows the login dialog instead of
 * logging in again.
 */
package com.eltator.mobile;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;

/** The user-center switch row warns, then the game hears "switch" and the next Login() shows the login screen. */
public class SwitchAccountTest extends SdkTestBase {
    @Test
    public void switchFromUserCenter() throws Exception {
        loggedIn();
        player.ShowUserCenter();
        waitFor(() -> fragment("twUserCenterDialog") != null);
        click(fragment("twUserCenterDialog"), "tw_rl_switch");
        // The warning is a plain Dialog, not a fragment, so it is taken as the latest dialog
        // shown.
        Dialog warn = ShadowDialog.getLatestDialog();
        click(warn, "tw_tip_confirm");
        waitFor(() -> heard.contains("switch"));
        assertNull(fragment("twUserCenterDialog"));
        assertFalse(warn.isShowing());

        player.Login();
        assertTrue(view(ShadowDialog.getLatestDialog(), "tw_switch_guest_btn").isShown());
        // Still only the one fast-register from loggedIn and no /user/auth/login: after a switch,
        // Login() leaves the choice to the user.
        assertEquals(1, sent("/user/auth/fast-register").size());
        assertEquals(0, sent("/user/auth/login").size());
    }
}
