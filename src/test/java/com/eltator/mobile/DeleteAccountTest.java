/*
 * Shows that showDeleteAccount follows the server's del_user_able flag across a reinit. It then
 * confirms the delete dialog and checks the cancel request, the switch callback and the cleared
 * saved account.
 */
package com.eltator.mobile;

import android.app.Dialog;

import com.eltator.mobile.utils.ImageUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Delete account is offered per del_user_able; confirming cancels it on the server and switches account. */
public class DeleteAccountTest extends SdkTestBase {
    @Test
    public void offeredThenDeleted() throws Exception {
        server.set("del_user_able", "0");
        loggedIn();
        assertFalse(TwPlatform.getInstance().showDeleteAccount());
        server.set("del_user_able", "1");
        TwControlCenter.getInstance().doInit(player, true);
        // The flag comes from init data, so it turns true only once doInit's reply has landed.
        waitFor(() -> TwPlatform.getInstance().showDeleteAccount());
        TwPlatform.getInstance().deleteAccount(player);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        click(d, "tw_tip_confirm");
        waitFor(() -> heard.contains("switch"));
        // The account name from the login callback must be the uname that /user/auth/cancel
        // received.
        String name = heard("login 0;").split(";")[4];
        assertEquals(name, sent("/user/auth/cancel").get(0).get("uname"));
        assertEquals("", ImageUtils.getStringKeyForValue(RuntimeEnvironment.getApplication(), "eltator_account"));
    }
}
