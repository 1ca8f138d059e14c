/*
 * Drives the account login form after a switch: the form's local checks fire first, a wrong
 * password is refused by the server and shown as a toast, and the right password gives a second
 * login callback. The assertions read two lists kept by the base class: the requests the server
 * recorded (sent) and the callbacks the game heard (heard).
 */
package com.eltator.mobile;

import android.app.Dialog;
import android.widget.TextView;

import com.eltator.mobile.dialog.SwitchDialog;
import com.eltator.mobile.dialog.TwLoginPlatDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

/** After a switch, Login() shows the login screen; the account screen checks its fields, shows the server's refusal, then signs in. */
public class AccountLoginScreenTest extends SdkTestBase {
    @Test
    public void switchThenAccountLogin() throws Exception {
        loggedIn();
        // Field 4 of the first login callback is the account name. It is kept to check the form's
        // prefill and to retype it after the empty-account case.
        String name = heard("login 0;").split(";")[4];
        player.SwitchAccount();
        waitFor(() -> heard.contains("switch"));
        player.Login();
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertEquals(SwitchDialog.class, chooser.getClass());
        click(chooser, "tw_switch_account_btn");
        // The form is a fragment that appears only after the chooser button is tapped, so the test
        // polls for it instead of reading it at once.
        waitFor(() -> fragment("TwLoginPlatDialog") != null);
        Object form = fragment("TwLoginPlatDialog");
        assertSame(form, TwLoginPlatDialog.getInstance());
        assertEquals(name, ((TextView) view(form, "tw_account_login_account")).getText().toString());
        // The prefilled password is captured here because the success step must retype it after
        // the field has been cleared and overwritten.
        String pwd = ((TextView) view(form, "tw_account_login_password")).getText().toString();

        // The empty account is checked before the password, so this toast appears even though the
        // password field still holds the right value.
        type(form, "tw_account_login_account", "");
        click(form, "tw_account_login_log");
        assertEquals(string("tw_acount_check"), toast());
        type(form, "tw_account_login_account", name);
        type(form, "tw_account_login_password", "");
        click(form, "tw_account_login_log");
        assertEquals(string("tw_password_null"), toast());
        // The refusal text comes back from the server, so the test waits for it instead of
        // asserting at once.
        type(form, "tw_account_login_password", "wrong-pass");
        click(form, "tw_account_login_log");
        waitFor(() -> "wrong password".equals(toast()));

        type(form, "tw_account_login_password", pwd);
        click(form, "tw_account_login_log");
        // Two login callbacks: the one from loggedIn and the one from this form.
        waitFor(() -> heard.stream().filter(s -> s.startsWith("login 0;")).count() == 2);
        // The wrong password and the right one both post here, so a count of two means the
        // empty-field checks sent no request.
        assertEquals(2, sent("/user/auth/login").size());
        assertFalse(chooser.isShowing());
        waitFor(() -> fragment("TwLoginPlatDialog") == null);
        assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("wrong-pass"))); // the typed password is not logged
    }
}
