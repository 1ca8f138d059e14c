/*
 * Serves five channels, opens the chooser by paying, checks its rows, then picks one.
 */
package com.eltator.mobile;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Several pay channels open the chooser, which shows each row (ids 1, 2, 4 dropped, one web channel kept); rule: no second order while it is open. */
public class PayChannelChoiceTest extends PayBase {
    @Test
    public void chooserListsChannels() throws Exception {
        // Each entry reads id:name:parent. Of the three parent-4 web channels, only Web A is
        // shown, which leaves three rows.
        server.set("pay_channel", "3:Google Play:3,4:Web:4,9:Web A:4,10:Web B:4,8:ONE store:6");
        loggedIn();
        pay("gem_60");
        assertEquals(3, chooserSize());
        // Idling 100 ms lets the list lay out, so the child count shows rows actually drawn, not
        // just the adapter's size.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("rows shown", 3, ((ListView) view(fragment("chooserecharge"), "tw_pay_list")).getChildCount());
        String[] names = {"Google Play", "Web A", "ONE store"};
        for (int i = 0; i < 3; i++) assertEquals(names[i], ((TextView) view(chooserRow(i), "tw_item_paytxt")).getText().toString());
        // A second pay made past the tap guard is refused with tw_donot_order while the chooser is
        // open, and creates no order.
        Thread.sleep(1100);
        pay("gem_60");
        assertEquals(string("tw_donot_order"), toast());
        assertTrue(sent("/pay/order/create").isEmpty());
        // Row 0 is Google Play, so the order goes out with channelid 3.
        click(chooserRow(0), "tw_ll_pay");
        waitFor(() -> heard("pay 1 ") != null);
        assertEquals(1, sent("/pay/order/create").size());
        assertEquals("3", sent("/pay/order/create").get(0).get("channelid"));
    }
}
