/*
 * Two game_enter uploads frame a Facebook bind. After the first, bindTips is "0" for the guest.
 * The bind row then upgrades that same uid through ext-upgrade, never ext-login, and a bind gift
 * is sent. After the second upload, bindTips is "1", and both the row and a direct bindFaceBook
 * call are turned away without another request.
 */
package com.eltator.mobile;

import android.app.Fragment;

import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.utils.ImageUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.*;

/** Game_enter checks the bind status; the user center's bind row binds Facebook to the guest, then reports it bound. */
public class BindAccountTest extends SdkTestBase {
    @Test
    public void bindFacebookToGuest() throws Exception {
        loggedIn();
        String uid = heard("login 0;").split(";")[1];
        HashMap<String, String> enter = new HashMap<>();
        enter.put("EventName", "game_enter");
        enter.put("RoleId", "r1");
        player.UploadData(enter);
        // bindTips is static and is filled asynchronously after the upload, so the test polls it.
        waitFor(() -> "0".equals(TwBaseInfo.bindTips));
        assertEquals(uid, sent("/user/info/upgrade-tips").get(0).get("uid"));

        player.ShowUserCenter();
        waitFor(() -> fragment("twUserCenterDialog") != null);
        Fragment center = fragment("twUserCenterDialog");
        click(center, "tw_bind_account");
        click(ShadowDialog.getLatestDialog(), "tw_bind_fb");
        // The account is saved locally as "fb" followed by the guest's uid, and the test uses that
        // as the sign that the bind finished.
        waitFor(() -> ("fb" + uid).equals(ImageUtils.getStringKeyForValue(player, "eltator_account")));
        Map<String, String> bind = sent("/user/auth/ext-upgrade").get(0);
        assertEquals("2", bind.get("channelid"));
        assertEquals(uid, bind.get("uid"));
        // channelid 2 is the same value Facebook login sends. Binding upgrades the existing uid
        // instead of logging in anew.
        assertEquals(0, sent("/user/auth/ext-login").size());
        waitFor(() -> sent("/gift/index/send").size() == 1);
        assertEquals("bind", sent("/gift/index/send").get(0).get("type"));

        player.UploadData(enter);
        waitFor(() -> "1".equals(TwBaseInfo.bindTips));
        click(center, "tw_bind_account");
        assertEquals(string("tw_hasbind"), toast());
        // The direct call also checks the bound state and answers with its own fixed message.
        TwPlatform.getInstance().bindFaceBook(player);
        assertEquals("该账号已绑定facebook", toast());
        // There is still one ext-upgrade, so neither refusal reached the server.
        assertEquals(1, sent("/user/auth/ext-upgrade").size());
    }
}
