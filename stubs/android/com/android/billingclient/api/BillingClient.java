// Stand-in for Play Billing's client on a stand-in Play account: every product asked for is on sale, the purchase flow answers unpaid (the user cancelled) and the account owns nothing. Only test code can make the user pay (userPays).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Unlike Play Billing, no call checks isReady, so queries, purchases and consumption answer as if
 * connected where the real client reports SERVICE_DISCONNECTED, and no disconnection is ever
 * reported.
 */
public class BillingClient {
    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Play's builder throws IllegalArgumentException without a listener or without
         * enablePendingPurchases(); this one builds regardless.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    // Test-only hook, set by test code in this package alone: the user pays in the purchase flow.
    static boolean userPays;
    // The account's purchases that are not consumed yet.
    private static final List<Purchase> owned = Collections.synchronizedList(new ArrayList<Purchase>());

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.skus) {
            list.add(new SkuDetails(sku, params.type));
        }
        post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), list));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener responseListener) {
        final List<ProductDetails> list = new ArrayList<>();
        for (int i = 0; i < params.products.size(); i++) {
            list.add(new ProductDetails());
        }
        post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), list));
    }

    /**
     * The activity is unused and no purchase screen opens.
     */
    public BillingResult launchBillingFlow(Activity activity, final BillingFlowParams params) {
        post(() -> {
            if (!userPays) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled."), null);
                return;
            }
            Map<String, Object> data = new HashMap<>();
            data.put("orderId", "GPA." + UUID.randomUUID());
            data.put("packageName", context.getPackageName());
            data.put("productId", params.skuDetails.sku);
            data.put("purchaseTime", System.currentTimeMillis());
            data.put("purchaseState", 0);
            data.put("purchaseToken", UUID.randomUUID().toString());
            data.put("obfuscatedAccountId", params.obfuscatedAccountId);
            data.put("obfuscatedProfileId", params.obfuscatedProfileId);
            Purchase purchase = new Purchase(new JSONObject(data));
            owned.add(purchase);
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /**
     * skuType is ignored: unconsumed purchases of every type come back, where Play returns only
     * the type asked for.
     */
    public void queryPurchasesAsync(String skuType, final PurchasesResponseListener responseListener) {
        final List<Purchase> list;
        synchronized (owned) {
            list = new ArrayList<>(owned);
        }
        post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), list));
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        final boolean consumed = owned.removeIf(p -> p.getPurchaseToken().equals(params.purchaseToken));
        post(() -> responseListener.onConsumeResponse(new BillingResult(
                consumed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED, ""), params.purchaseToken));
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
