/*
 * Makes a purchase with billing set to pay, then follows it through verification, the Firebase
 * event list and consumption.
 */
package com.eltator.mobile;

import android.os.Bundle;
import android.util.Pair;

import com.android.billingclient.api.PlayPays;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

/** A paid Play purchase is verified at /pay/notify/google, the game hears -63, Firebase hears the purchase, then it is consumed. */
public class GooglePayTest extends PayBase {
    @Test
    public void paidPurchaseVerifiedThenConsumed() throws Exception {
        loggedIn();
        // Billing is set to complete paid before pay, so the order goes on to verification.
        PlayPays.set(true);
        pay("gem_60");
        waitFor(() -> heard("pay -63 ") != null);
        Map<String, String> notify = sent("/pay/notify/google").get(0);
        // The SDK's order id starts with TW and is embedded in the purchase data it posts, which
        // ties the two together.
        assertTrue(notify.get("orderid").startsWith("TW"));
        assertTrue(notify.get("inapp_purchase_data").contains(notify.get("orderid")));
        // An empty owned list shows the purchase was consumed.
        waitFor(() -> PlayPays.owned().isEmpty());
        List<Pair<String, Bundle>> ev = firebaseEvents();
        assertTrue(ev.stream().anyMatch(e -> "purchase".equals(e.first) && notify.get("orderid").equals(e.second.getString("order_id"))));
        // No "pay 1" callback follows the -63 one.
        assertNull(heard("pay 1"));
    }
}
