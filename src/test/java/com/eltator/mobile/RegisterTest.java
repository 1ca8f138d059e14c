/*
 * Drives the register fragment through its checks with an empty form, a too-short password and
 * then a valid pair. Each step is compared with a toast, a login line or a server request. The
 * same name is then registered again, and the server's refusal is expected.
 */
package com.eltator.mobile;

import android.os.Bundle;
import android.util.Pair;


import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The register screen checks its fields, signs the new account in (Firebase hears the registration), and shows the server's refusal of a taken name. */
public class RegisterTest extends SdkTestBase {
    @Test
    public void registerChecksThenSignsIn() throws Exception {
        startPlayer();
        TwPlatform.getInstance().twRegister(player);
        waitFor(() -> fragment("register") != null);
        Object form = fragment("register");
        // Nothing has been typed yet, so the account check's string should be toasted.
        click(form, "tw_register_btn");
        assertEquals(string("tw_acount_check"), toast());
        type(form, "tw_register_account_et", "hero77");
        // The five characters of "12345" are refused with tw_password_null, while the eight of
        // "secret77" are accepted.
        type(form, "tw_register_password_et", "12345");
        click(form, "tw_register_btn");
        assertEquals(string("tw_password_null"), toast());
        type(form, "tw_register_password_et", "secret77");
        click(form, "tw_register_btn");
        waitFor(() -> heard("login 0;") != null);
        assertTrue(heard("login 0;").endsWith(";hero77"));
        // The stub server records form fields, so this proves the password goes out in "pwd"
        // exactly as typed.
        assertEquals("secret77", sent("/user/auth/register").get(0).get("pwd"));
        List<Pair<String, Bundle>> ev = firebaseEvents();
        assertTrue(ev.stream().anyMatch(e -> "complete_registration".equals(e.first) && "account".equals(e.second.getString("registration_method"))));
        // The screen closes itself after success. Waiting for that makes the second twRegister
        // open a new fragment instead of finding the old one.
        waitFor(() -> fragment("register") == null);

        Thread.sleep(1600); // the screen drops taps less than 1.5 s apart
        TwPlatform.getInstance().twRegister(player);
        waitFor(() -> fragment("register") != null);
        form = fragment("register");
        type(form, "tw_register_account_et", "hero77");
        type(form, "tw_register_password_et", "secret88");
        click(form, "tw_register_btn");
        waitFor(() -> "account already exists".equals(toast()));
        // The refused second attempt adds no login line, so exactly one remains from the first
        // registration.
        assertEquals(1, heard.stream().filter(s -> s.startsWith("login 0;")).count());
    }
}
