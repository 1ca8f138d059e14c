/*
 * Logs in, switches, then taps guest on the login dialog and compares the second login with the
 * first.
 */
package com.eltator.mobile;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** "guest" on the login screen signs the device's guest account back in and closes the screen. */
public class GuestSwitchTest extends SdkTestBase {
    @Test
    public void switchBackToGuest() throws Exception {
        loggedIn();
        // The first login payload is kept so its uid and name can be compared afterwards.
        String first = heard("login 0;");
        player.SwitchAccount();
        waitFor(() -> heard.contains("switch"));
        player.Login();
        Dialog chooser = ShadowDialog.getLatestDialog();
        click(chooser, "tw_switch_guest_btn");
        // Two "login 0;" entries are needed, since the first login is still in heard. The newest
        // entry is the guest one.
        waitFor(() -> heard.stream().filter(s -> s.startsWith("login 0;")).count() == 2);
        String again = heard.get(heard.size() - 1);
        // The same uid in field 1 shows the same account came back. Its name, field 4, is posted
        // as uname to /user/auth/login.
        assertEquals(first.split(";")[1], again.split(";")[1]);
        assertEquals(first.split(";")[4], sent("/user/auth/login").get(0).get("uname"));
        assertFalse(chooser.isShowing());
    }
}
