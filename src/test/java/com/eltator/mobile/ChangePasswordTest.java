/*
 * Exercises the change-password checks in order: empty old password, mismatched new passwords,
 * then a wrong old password refused by the server. A correct change then updates the saved
 * password and closes both the form and the user center, and the next Login sends the new
 * password.
 */
package com.eltator.mobile;

import android.app.Fragment;

import com.eltator.mobile.utils.ImageUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Change password from the user center: empty field, mismatch, wrong old password, then success. */
public class ChangePasswordTest extends UserCenterBase {
    @Test
    public void rulesThenSuccess() throws Exception {
        Fragment d = openRow("tw_change_psd_layout", "changepsddialog");
        // The saved password is the current one, read from the same store the success step checks
        // afterwards.
        String old = ImageUtils.getStringKeyForValue(RuntimeEnvironment.getApplication(), "eltator_password");
        click(d, "tw_change_psd_btn");
        toastIs(string("tw_input_old_password"));
        type(d, "tw_input_oldpsd_et", old);
        type(d, "tw_input_newpsd_et", "newpw1");
        type(d, "tw_input_newpsd_et2", "newpw2");
        click(d, "tw_change_psd_btn");
        toastIs(string("tw_two_pwd_dif"));
        // The fields keep their text, so only the old password and the confirmation are retyped;
        // tw_input_newpsd_et still holds newpw1.
        type(d, "tw_input_oldpsd_et", "wrong-old");
        type(d, "tw_input_newpsd_et2", "newpw1");
        click(d, "tw_change_psd_btn");
        toastIs("old password is wrong");
        Thread.sleep(1600);
        type(d, "tw_input_oldpsd_et", old);
        click(d, "tw_change_psd_btn");
        toastIs("password changed");
        assertEquals("newpw1", ImageUtils.getStringKeyForValue(RuntimeEnvironment.getApplication(), "eltator_password"));
        // Index 1 is used because index 0 is the wrong-old attempt, the only earlier one that
        // reached the server.
        assertEquals("newpw1", sent("/user/info/update-password").get(1).get("newpwd"));
        waitFor(() -> fragment("changepsddialog") == null);
        // A successful change closes the user center too, not only the form.
        assertNull(fragment("twUserCenterDialog"));
        heard.clear();
        player.Login();
        waitFor(() -> heard("login 0;") != null);
        // The relogin draws its password from the store that the change updated.
        assertEquals("newpw1", sent("/user/auth/login").get(0).get("pwd"));
    }
}
