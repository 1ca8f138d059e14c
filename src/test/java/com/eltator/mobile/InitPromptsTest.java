/*
 * Serves all three init flags at once, starts the player, then checks each prompt in turn.
 */
package com.eltator.mobile;

import android.content.Intent;
import android.view.ViewGroup;

import com.eltator.mobile.custom.AppsfShowDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Init's is_update, show_af_id and android_float bring up the update screen, the AppsFlyer id and the float button. */
public class InitPromptsTest extends SdkTestBase {
    @Test
    public void initFlagsShowPrompts() throws Exception {
        server.set("is_update", "1");
        server.set("show_af_id", "1");
        server.set("android_float", "1");
        startPlayer();
        // The update fragment must also have its view before its button can be clicked.
        waitFor(() -> fragment("appupdate") != null && fragment("appupdate").getView() != null);
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AppsfShowDialog && d.isShowing()));
        click(fragment("appupdate"), "tw_update_gp_btn");
        Intent i = shadowOf(player).getNextStartedActivity();
        // The update button opens the Play store page for this app's own package.
        assertEquals("https://play.google.com/store/apps/details?id=" + player.getPackageName(), i.getDataString());
        ViewGroup content = player.findViewById(android.R.id.content);
        int n = content.getChildCount();
        // The newest child of the content view is taken as the float button. Tapping it without a
        // login toasts tw_please_login.
        TwPlatform.getInstance().startFloatView(player);
        waitFor(() -> content.getChildCount() > n);
        content.getChildAt(content.getChildCount() - 1).performClick();
        waitFor(() -> string("tw_please_login").equals(toast()));
    }
}
