/*
 * Opens the customer-service row and builds the PayActivity it started, to check that the web view
 * loads cs_url with the user's uid as a query parameter. It then blanks cs_url, reruns init and
 * expects the direct call to give a toast instead.
 */
package com.eltator.mobile;

import android.content.Intent;

import com.eltator.mobile.activity.PayActivity;
import com.eltator.mobile.net.model.InitInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user-center kf row opens the cs_url page with the user's params; with no cs_url a toast. */
public class CustomerServiceTest extends UserCenterBase {
    @Test
    public void opensPageOrAsksForUrl() throws Exception {
        // No fragment name is passed because the kf row starts an activity rather than a dialog.
        openRow("tw_rl_kf", null);
        Intent i = shadowOf(player).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(server.url() + "/page/cs", i.getStringExtra("cs_url"));
        // Robolectric only records the started intent, so the activity is built from it here to
        // see what its web view loads.
        PayActivity page = Robolectric.buildActivity(PayActivity.class, i).setup().get();
        String url = shadowOf((android.webkit.WebView) page.findViewById(id("id", "pay_web_view_id"))).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url() + "/page/cs?") && url.contains("uid=" + heard("login 0;").split(";")[1]));
        server.set("cs_url", "");
        // Rerunning init picks up the emptied cs_url, and the wait confirms the new value has
        // arrived.
        TwControlCenter.getInstance().doInit(player, true);
        waitFor(() -> InitInfo.getInstance().data.getCs_url().isEmpty());
        TwPlatform.getInstance().showCustomerService(player);
        toastIs("please config cs url");
    }
}
