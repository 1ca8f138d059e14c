/*
 * Walks the upgrade form through its two local checks, a too-short account and mismatched
 * passwords, then submits valid values. The new credentials must be sent for the current uid and
 * stored locally, so that the next Login signs in under the new name.
 */
package com.eltator.mobile;

import android.app.Fragment;
import android.content.Context;

import com.eltator.mobile.utils.ImageUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A guest upgrades to a named account from the user center; the saved login follows. */
public class AccountUpgradeTest extends UserCenterBase {
    @Test
    public void rulesThenUpgrade() throws Exception {
        Fragment d = openRow("tw_confirm_zhsj_layout", "accountupgrade");
        // "pl" is refused by the account check before the password fields are read.
        type(d, "tw_upgrade_account_et", "pl");
        click(d, "tw_upgrade_btn");
        toastIs(string("tw_acount_check"));
        type(d, "tw_upgrade_account_et", "player1");
        type(d, "tw_upgrade_pwd_et", "secret1");
        type(d, "tw_upgrade_pwd2_et", "secret2");
        click(d, "tw_upgrade_btn");
        toastIs(string("tw_two_pwd_dif"));
        type(d, "tw_upgrade_pwd2_et", "secret1");
        click(d, "tw_upgrade_btn");
        waitFor(() -> fragment("accountupgrade") == null);
        Map<String, String> r = sent("/user/info/update-account").get(0);
        // Field 1 of the login callback is the uid, and the upgrade request must carry it.
        assertEquals(heard("login 0;").split(";")[1], r.get("uid"));
        Context c = RuntimeEnvironment.getApplication();
        assertEquals("player1", ImageUtils.getStringKeyForValue(c, "eltator_account"));
        assertEquals("secret1", ImageUtils.getStringKeyForValue(c, "eltator_password"));
        // Clearing heard makes heard("login 0;") below find only the callback from this new Login.
        heard.clear();
        player.Login();
        waitFor(() -> heard("login 0;") != null);
        // The last field of the new login callback is the account name, which is now the upgraded
        // one.
        assertTrue(heard("login 0;").endsWith(";player1"));
    }
}
