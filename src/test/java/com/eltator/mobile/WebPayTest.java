/*
 * Sets the stub server's pay channel, logs in, pays for an item and catches the PayActivity start.
 * It builds that activity from the same intent and closes it. It then hands the activity's result
 * back to the player and checks that the order query names the same order.
 */
package com.eltator.mobile;

import android.app.Activity;
import android.content.Intent;

import com.eltator.mobile.activity.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Web pay: channel parent 4 opens PayActivity with the order; its result (request 2003) queries the order. */
public class WebPayTest extends PayBase {
    @Test
    public void webPayQueriesOrder() throws Exception {
        server.set("pay_channel", "9:Web:4");
        loggedIn();
        pay("gem_60");
        Intent[] web = new Intent[1];
        // Each poll takes the next activity started for a result and keeps it only if its code is
        // 2003, so other starts are passed over.
        waitFor(() -> {
            ShadowActivity.IntentForResult r = shadowOf(player).getNextStartedActivityForResult();
            if (r != null && r.requestCode == 2003) web[0] = r.intent;
            return web[0] != null;
        });
        assertEquals(PayActivity.class.getName(), web[0].getComponent().getClassName());
        String order = web[0].getStringExtra("orderID");
        assertTrue(order.startsWith("TW"));
        // PayActivity is built from the captured intent so that it sees the same orderID extra.
        PayActivity page = Robolectric.buildActivity(PayActivity.class, web[0]).setup().get();
        click(page.getWindow().getDecorView(), "tw_iv_close_pay_way");
        assertTrue(page.isFinishing());
        // The result set by the closed page is what the player receives, so the order query
        // depends on that page's result.
        shadowOf(player).receiveResult(web[0], Activity.RESULT_OK, shadowOf(page).getResultIntent());
        waitFor(() -> !sent("/pay/order-query/index").isEmpty());
        assertEquals(order, sent("/pay/order-query/index").get(0).get("orderid"));
    }
}
