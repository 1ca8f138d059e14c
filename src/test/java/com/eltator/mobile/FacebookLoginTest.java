/*
 * After a switch, taps the Facebook button on the login chooser. It then checks the ext-login
 * request, the "fb" login name, the saved login type and token_for_business, and that the chooser
 * has closed.
 */
package com.eltator.mobile;

import android.app.Dialog;

import com.eltator.mobile.utils.ImageUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.*;

/** Facebook login from the login screen after a switch. */
public class FacebookLoginTest extends SdkTestBase {
    @Test
    public void facebookLogin() throws Exception {
        startPlayer();
        player.SwitchAccount();
        waitFor(() -> heard.contains("switch"));
        player.Login();
        Dialog login = ShadowDialog.getLatestDialog();
        click(login, "tw_switch_facebook_btn");
        waitFor(() -> heard("login 0;") != null);
        Map<String, String> ext = sent("/user/auth/ext-login").get(0);
        assertEquals("2", ext.get("channelid"));
        // The extension field is a JSON string, so the token is matched as text.
        assertTrue(ext.get("extension").contains("\"token_for_business\":\"tfb_100000000000001\""));
        assertTrue(heard("login 0;").split(";")[4].startsWith("fb"));
        // eltator_type is saved as "3" after a Facebook sign-in.
        assertEquals("3", ImageUtils.getStringKeyForValue(player, "eltator_type"));
        assertEquals("tfb_100000000000001", ImageUtils.getStringKeyForValue(player, "eltator_facebook_tokenfbus"));
        assertFalse(login.isShowing());
    }
}
