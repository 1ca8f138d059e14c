/*
 * Walks the forgot-password fragments one at a time, finding each by its tag and driving it
 * through its view ids. An email is bound to the logged-in account first, so the choose step
 * defaults to email and the server holds a code for it. The reset form's two local checks run
 * before the valid submit. The new password is then checked both as sent and as saved on the
 * device.
 */
package com.eltator.mobile;

import android.widget.CheckBox;

import com.eltator.mobile.utils.ImageUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Forgot password: account, then the bound email, then the emailed code, then a new password. */
public class ForgotPasswordTest extends SdkTestBase {
    private static final String MAIL = "hero@example.com";

    /**
     * Sleeps before every tap that advances a step. Without the sleep, a tap too soon after the
     * last one would be ignored and the next fragment would never appear.
     */
    private void next(String tag, String button) throws Exception {
        Thread.sleep(1600); // the screens drop taps less than 1.5 s apart
        click(fragment(tag), button);
    }

    @Test
    public void resetThroughEmailCode() throws Exception {
        loggedIn();
        String name = heard("login 0;").split(";")[4];
        // The bind call reads the server's code for MAIL inside the callback, because the code
        // exists only after the first request has answered.
        TwHttpRequestCenter.getInstance().doBindEmailCode(name, MAIL, r ->
                TwHttpRequestCenter.getInstance().doBindEmail(server.codes().get(MAIL), x -> { }));
        // The bind request must have been sent before the flow starts, or the choose step would
        // not offer email.
        waitFor(() -> !sent("/user/info/bind-email").isEmpty());

        TwPlatform.getInstance().twEnterForgetPwdCenter(player);
        waitFor(() -> fragment("forgetpwaccountDialog") != null);
        type(fragment("forgetpwaccountDialog"), "tw_forget_account_et", name);
        next("forgetpwaccountDialog", "tw_forget_account_btn");
        waitFor(() -> fragment("forgetpwchooseDialog") != null);
        assertTrue(((CheckBox) view(fragment("forgetpwchooseDialog"), "tw_choose_email_cb")).isChecked());
        next("forgetpwchooseDialog", "tw_choose_next_btn");
        waitFor(() -> fragment("forgetpwcodeDialog") != null);
        // The same per-address code store on the server serves the code typed here.
        type(fragment("forgetpwcodeDialog"), "tw_code_et", server.codes().get(MAIL));
        next("forgetpwcodeDialog", "tw_code_confirm_btn");
        waitFor(() -> fragment("TwResetPasswordDialog") != null);

        Object form = fragment("TwResetPasswordDialog");
        // These two rejected submits use click directly, without the pause. An empty form toasts
        // tw_input_password, and mismatched entries toast tw_two_pwd_dif.
        click(form, "tw_reset_psd_btn");
        assertEquals(string("tw_input_password"), toast());
        type(form, "tw_reset_newpsd_et", "newpass1");
        type(form, "tw_reset_newpsd_et2", "newpass2");
        click(form, "tw_reset_psd_btn");
        assertEquals(string("tw_two_pwd_dif"), toast());
        type(form, "tw_reset_newpsd_et2", "newpass1");
        next("TwResetPasswordDialog", "tw_reset_psd_btn");
        // Success closes both the reset form and the first account fragment.
        waitFor(() -> fragment("TwResetPasswordDialog") == null && fragment("forgetpwaccountDialog") == null);
        assertEquals("password reset", toast());
        assertEquals("newpass1", sent("/user/info/reset-password").get(0).get("newpwd"));
        // The password is stored locally under eltator_password exactly as typed.
        assertEquals("newpass1", ImageUtils.getStringKeyForValue(player, "eltator_password"));
    }
}
