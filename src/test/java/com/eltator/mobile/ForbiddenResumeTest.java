/*
 * Logs in, marks that account forbidden on the server, then resumes the player so the resume check
 * runs. The check's request, the tip text and the effect of OK are verified in that order.
 */
package com.eltator.mobile;

import android.app.Dialog;

import androidx.test.platform.app.InstrumentationRegistry;

import com.eltator.mobile.custom.CommonTipDialog;
import com.eltator.mobile.utils.ImageUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** On resume the SDK checks the saved account; a disabled one gets the forbidden tip, whose OK logs out and switches. */
public class ForbiddenResumeTest extends SdkTestBase {
    @Test
    public void disabledAccountIsLockedOutOnResume() throws Exception {
        loggedIn();
        // Field 4 of the login callback's semicolon-separated payload is the account name, which
        // the server is told to forbid.
        String name = heard("login 0;").split(";")[4];
        server.set("server.forbidden", name);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(player);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonTipDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog tip = ShadowDialog.getLatestDialog();
        // The resume check posts the saved name as uname.
        assertEquals(name, sent("/user/info/index").get(0).get("uname"));
        assertEquals(string("tw_forbidden_login_text"), ((android.widget.TextView) view(tip, "tw_tip_content")).getText().toString());
        click(tip, "tw_tip_confirm");
        waitFor(() -> heard.contains("switch"));
        // After the switch, the saved account key reads back as empty.
        assertEquals("", ImageUtils.getStringKeyForValue(player, "eltator_account"));
    }
}
