/*
 * Logs in, logs out and logs in again from saved credentials, counting login callbacks and bind
 * notices shown. The notice appears on the relogin. After the user ticks no-more-notice, a third
 * login through chooselogin shows no new notice, and bind_notice_count reads 2.
 */
package com.eltator.mobile;

import android.app.Dialog;
import android.widget.CheckBox;

import com.eltator.mobile.custom.BindNoticeDialog;
import com.eltator.mobile.utils.ImageUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Saved credentials sign in again through /user/auth/login (Login, chooselogin); the bind notice shows from the second guest login until the user opts out. */
public class AutoLoginBindNoticeTest extends SdkTestBase {
    /**
     * Counts every bind notice shown so far, not only the open ones, so a dismissed notice still
     * counts.
     */
    private long notices() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof BindNoticeDialog).count();
    }

    /**
     * Each "login 0;" callback is one successful login.
     */
    private int logins() {
        return (int) heard.stream().filter(s -> s.startsWith("login 0;")).count();
    }

    @Test
    public void savedAccountLogsInAgainAndBindNoticeCounts() throws Exception {
        loggedIn();
        String name = heard("login 0;").split(";")[4];
        assertEquals(0, notices());
        player.LogOut();
        assertTrue(heard.contains("logout"));
        player.Login();
        waitFor(() -> logins() == 2 && notices() == 1);
        assertEquals(name, sent("/user/auth/login").get(0).get("uname"));
        assertEquals(name, heard.get(heard.size() - 1).split(";")[4]);
        Dialog notice = ShadowDialog.getLatestDialog();
        ((CheckBox) view(notice, "tw_no_more_notice_cb")).setChecked(true);
        // Ticking the box before tapping "later" is what sets show_bind_notice, which is asserted
        // next.
        click(notice, "tw_bind_later_btn");
        assertTrue(ImageUtils.getStringKeyForBoolValue(player, "show_bind_notice"));

        Thread.sleep(1100);
        TwPlatform.getInstance().chooselogin(player, true);
        waitFor(() -> logins() == 3);
        assertEquals("2", sent("/user/auth/login").get(1).get("type")); // the saved password is now the md5 the server gave
        // The total is still one after the third login, so the opt-out suppressed the notice.
        assertEquals(1, notices());
        assertEquals(2, ImageUtils.getIntKeyForValue(player, "bind_notice_count"));
    }
}
