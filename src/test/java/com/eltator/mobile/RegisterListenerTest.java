/*
 * Registers a listener with the control center, then opens the register screen, fills it in and
 * submits it. It checks that the listener hears 0 and that the game's login line names the new
 * account.
 */
package com.eltator.mobile;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** A game's register listener (setRegisterListener) hears of an account made on twRegister's screen. */
public class RegisterListenerTest extends SdkTestBase {
    @Test
    public void listenerHearsNewAccount() throws Exception {
        startPlayer();
        TwControlCenter.getInstance().setRegisterListener(new EltaTorCallBackListener.OnCallbackListener() {
            public void callback(int what) { heard.add("registered " + what); }
        });
        TwPlatform.getInstance().twRegister(player);
        // Waits until the fragment is resumed, not only added, before its fields are typed into.
        waitFor(() -> fragment("register") != null && fragment("register").isResumed());
        type(fragment("register"), "tw_register_account_et", "hero77");
        type(fragment("register"), "tw_register_password_et", "secret77");
        click(fragment("register"), "tw_register_btn");
        waitFor(() -> heard.contains("registered 0"));
        // The login line ends with the account name, as in "login 0;uid;token;0;hero77".
        assertTrue(heard("login 0;").endsWith(";hero77"));
    }
}
