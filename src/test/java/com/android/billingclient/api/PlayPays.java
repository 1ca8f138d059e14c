// Test-only switch of the Play Billing stand-in: the user pays, or owns a pre-registration reward (no SDK order on it).
package com.android.billingclient.api;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;

public final class PlayPays {
    public static void set(boolean pays) {
        BillingClient.userPays = pays;
    }

    /** The account's purchases not consumed yet. */
    @SuppressWarnings("unchecked")
    public static List<Purchase> owned() throws Exception {
        Field f = BillingClient.class.getDeclaredField("owned");
        f.setAccessible(true);
        return (List<Purchase>) f.get(null);
    }

    public static void grantReward(String sku) throws Exception {
        owned().add(new Purchase(new JSONObject().put("orderId", "GPA.promo").put("productId", sku)
                .put("purchaseState", 0).put("purchaseToken", UUID.randomUUID().toString())));
    }
}
