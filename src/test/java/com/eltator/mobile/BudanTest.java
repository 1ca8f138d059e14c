package com.eltator.mobile;

import com.android.billingclient.api.PlayPays;
import com.eltator.mobile.utils.TwSPUtils;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

/** A paid purchase the server fails to verify stays unconsumed and is queued once (saved); startBudan resends, 2 s apart, and drops on 200. */
public class BudanTest extends PayBase {
    private static JSONArray queue() throws Exception {
        return new JSONArray(String.valueOf(TwSPUtils.get(RuntimeEnvironment.getApplication(), "eltator_budan_orders", "[]")));
    }

    @Test
    public void failedVerificationQueuedAndResent() throws Exception {
        server.set("pay_channel", "3:Google Play:3,8:ONE store:6");
        server.set("price.gem_60", "broken"); // the server fails (500) on verifying gem_60
        loggedIn();
        PlayPays.set(true);
        for (int i = 1; i <= 2; i++) { // the second Pay also re-verifies the first purchase: still one entry for it
            pay("gem_60");
            pause(2100);
            click(chooserRow(0), "tw_ll_pay");
            final int n = i;
            waitFor(() -> queue().length() == n && sent("/pay/notify/google").size() == 2 * n - 1);
            pause(2100);
        }
        assertEquals(2, PlayPays.owned().size());
        assertNull(heard("pay -63"));
        assertNotEquals(queue().getJSONObject(0).getString("order"), queue().getJSONObject(1).getString("order"));
        server.set("price.gem_60", "1");
        TwPlatform.getInstance().startBudan();
        waitFor(() -> queue().length() == 0);
        assertEquals(5, sent("/pay/notify/google").size());
    }
}
