/*
 * Opens customer service, builds the started PayActivity, and drives its H5Webview through the
 * Robolectric shadow. It finishes the page load, then calls four bridge methods in turn. The
 * bridge is fetched from the shadow by its registered name, so calls arrive as the page's script
 * would make them. Each call is checked by what it visibly causes: a server log, an order request,
 * a switch callback or the exit dialog.
 */
package com.eltator.mobile;

import android.app.Dialog;
import android.content.Intent;

import com.eltator.mobile.activity.PayActivity;
import com.eltator.mobile.custom.CustProgressDialog;
import com.eltator.mobile.custom.ExitDialog;
import com.eltator.mobile.webview.H5Webview;
import com.eltator.mobile.webview.js.WebJs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customer-service page in H5Webview shows the progress dialog until loaded; its page calls the `h5` bridge. */
public class H5WebJsTest extends SdkTestBase {
    @Test
    public void pageCallsTheBridge() throws Exception {
        loggedIn();
        TwPlatform.getInstance().showCustomerService(player);
        Intent next = shadowOf(player).getNextStartedActivity();
        // setup runs the activity lifecycle, which shows the progress dialog before the page has
        // loaded.
        PayActivity page = Robolectric.buildActivity(PayActivity.class, next).setup().get();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof CustProgressDialog && progress.isShowing());
        H5Webview web = page.findViewById(id("id", "pay_web_view_id"));
        ShadowWebView shadow = shadowOf(web);
        // The shadow WebView does not load pages, so onPageFinished is invoked by hand with the
        // last requested URL; this is what dismisses the dialog.
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        assertFalse(progress.isShowing());

        WebJs h5 = (WebJs) shadow.getJavascriptInterface("h5");
        // reportRoleInfo takes a JSON string, and its fields reach the server log under the same
        // keys.
        h5.reportRoleInfo("{\"event_name\":\"level_up\",\"serverId\":\"7\",\"roleId\":\"r9\",\"roleName\":\"Mage\",\"roleLevel\":\"3\"}");
        waitFor(() -> server.logs().stream().anyMatch(l -> "level_up".equals(l.get("event_name"))));
        assertEquals("Mage", server.logs().stream().filter(l -> "level_up".equals(l.get("event_name"))).findFirst().get().get("roleName"));

        Thread.sleep(1100); // the SDK drops pay taps less than a second after the last tap
        h5.pay("{\"productId\":\"gem_60\",\"serverId\":\"7\",\"roleId\":\"r9\",\"cpOrderId\":\"cp-h5\"}");
        waitFor(() -> heard("pay ") != null);
        // The productId passed to pay comes back as productID inside the order's cp_data JSON. The
        // regex keeps only that value, gem_60.
        assertEquals("gem_60", sent("/pay/order/create").get(0).get("cp_data").replaceAll(".*\"productID\":\"([^\"]*)\".*", "$1"));

        // A second pause keeps switchUser clear of the pay call just made.
        Thread.sleep(1100);
        h5.switchUser();
        waitFor(() -> heard.contains("switch"));

        // exitGame shows the ExitDialog bound to the page, and idling the main looper lets it
        // appear.
        h5.exitGame();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ExitDialog.getInstance(page).isShowing());
    }
}
