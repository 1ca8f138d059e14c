package com.eltator.mobile;

import com.eltator.mobile.net.status.TwBaseInfo;
import com.gaa.sdk.iap.OneStorePays;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.*;

/** On the onestore store, channel parent 6 / id 8 buys at ONE store; a paid purchase is verified at /pay/notify/onestore and the chooser closes. */
public class OnestorePayTest extends PayBase {
    @Test
    public void paidPurchaseVerified() throws Exception {
        server.set("pay_channel", "3:Google Play:3,8:ONE store:6");
        loggedIn();
        TwBaseInfo.gAppStore = "onestore";
        OneStorePays.set(true);
        pay("gem_60");
        click(chooserRow(1), "tw_ll_pay");
        waitFor(() -> heard("pay ") != null);
        assertEquals("pay -63 ", heard("pay "));
        Map<String, String> notify = sent("/pay/notify/onestore").get(0);
        assertTrue(notify.get("orderid").startsWith("TW"));
        assertFalse(notify.get("purchaseToken").isEmpty());
        waitFor(() -> fragment("chooserecharge") == null);
    }
}
