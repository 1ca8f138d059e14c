/*
 * Wraps one BillingClient, built lazily by the private connect step that every public operation
 * goes through: connect creates the client when there is none, starts the connection when it is
 * not ready, and runs the operation only after setup reports OK. Every result goes to a single
 * OnGoogleBillingListener, and a finished purchase flow reports through purchasesUpdatedListener,
 * which the client is built with. GooglePlay's isFinish flag is set both when a flow ends well and
 * when a PURCHASE-tagged step fails. onDestroy ends the connection and drops the client, so the
 * next call builds a new one.
 */
package com.eltator.mobile.billing;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.eltator.mobile.TwHttpRequestCenter;
import com.eltator.mobile.net.status.TwUserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Google Play billing: purchase, recovery of owned purchases, consumption (only once the server
 * has verified a purchase) and product queries. Results go to the OnGoogleBillingListener.
 */
public class GoogleBillingUtil {
    /**
     * Passed to onFail so the listener knows which step failed.
     */
    public enum GoogleBillingListenerTag {
        SETUP, QUERY, PURCHASE, AcKnowledgePurchase, CONSUME
    }

    /**
     * Created on the first getInstance call; every caller shares it, along with its client and
     * listener.
     */
    private static GoogleBillingUtil mInstance;
    /**
     * Starts empty, so every product is bought as INAPP until setSkus supplies subscription ids.
     */
    private static String[] subsSkus = new String[0];

    private BillingClient billingClient;
    private OnGoogleBillingListener listener;

    public static GoogleBillingUtil getInstance() {
        if (mInstance == null) {
            mInstance = new GoogleBillingUtil();
        }
        return mInstance;
    }

    /**
     * In-app ids need no registering (each purchase queries its own product); a product among the
     * subscription ids is bought as a subscription.
     */
    public static void setSkus(String[] inAppSkus, String[] subs) {
        // A null array becomes an empty one, so the contains check in purchaseInApp never sees
        // null.
        subsSkus = subs == null ? new String[0] : subs;
    }

    /**
     * Only one listener is kept: a later call replaces the earlier one.
     */
    public GoogleBillingUtil addOnGoogleBillingListener(Activity activity, OnGoogleBillingListener listener) {
        this.listener = listener;
        return this;
    }

    public GoogleBillingUtil build(Activity activity) {
        // Nothing runs after setup here, so the only effect is a SETUP-tagged onFail when
        // connecting fails.
        connect(activity, GoogleBillingListenerTag.SETUP, null);
        return this;
    }

    /**
     * Starts the purchase flow; the SDK order id goes in the obfuscated profile id and the uid in
     * the obfuscated account id, where GooglePlay reads them back.
     */
    public void purchaseInApp(final Activity activity, final String productId, final String orderId) {
        connect(activity, GoogleBillingListenerTag.PURCHASE, () -> {
            // For example, after setSkus(null, {"vip_month"}), the product "vip_month" is queried
            // as SUBS and "gem_60" is queried as INAPP.
            final String type = Arrays.asList(subsSkus).contains(productId) ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP;
            SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Collections.singletonList(productId)).setType(type).build();
            billingClient.querySkuDetailsAsync(params, (result, list) -> {
                // An OK response with an empty list is reported as ITEM_UNAVAILABLE, so the
                // listener never gets OK as a failure code.
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null || list.isEmpty()) {
                    fail(GoogleBillingListenerTag.PURCHASE, null, result.getResponseCode() == BillingClient.BillingResponseCode.OK
                            ? BillingClient.BillingResponseCode.ITEM_UNAVAILABLE : result.getResponseCode(), result.getDebugMessage());
                    return;
                }
                if (listener != null) {
                    // The listener gets the product details before the flow starts.
                    listener.onQuerySuccess(type, list, true);
                }
                // Only one product was queried, so the first entry is the product to buy.
                BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(list.get(0))
                        .setObfuscatedAccountId(TwUserInfo.getInstance().getUid())
                        .setObfuscatedProfileId(orderId).build();
                BillingResult launched = billingClient.launchBillingFlow(activity, flowParams);
                // Only a failure to launch is reported here; the outcome of the purchase arrives
                // later in purchasesUpdatedListener.
                if (launched.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    fail(GoogleBillingListenerTag.PURCHASE, null, launched.getResponseCode(), launched.getDebugMessage());
                }
            });
        });
    }

    /**
     * Hands the owned, not yet consumed purchases back for verification; one that carries no SDK
     * order id (a promo or pre-registration reward) goes to the pre-registration endpoint.
     */
    public void consumeAsyncInApp(Activity activity, String[] skus) {
        // Only INAPP purchases are queried, so owned subscriptions are not handed back here.
        connect(activity, GoogleBillingListenerTag.QUERY, () -> billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (result, purchases) -> {
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
                fail(GoogleBillingListenerTag.QUERY, null, result.getResponseCode(), result.getDebugMessage());
                return;
            }
            for (Purchase purchase : purchases) {
                // 1 is Purchase.PurchaseState.PURCHASED
                if (purchase.getPurchaseState() != 1) {
                    // Pending and other non-purchased states are skipped and are neither verified
                    // nor sent as promo.
                    continue;
                }
                AccountIdentifiers ids = purchase.getAccountIdentifiers();
                // With null identifiers or an empty profile id, the raw JSON, the signature and
                // the token go to goolePromo instead of the listener.
                if (ids == null || TextUtils.isEmpty(ids.getObfuscatedProfileId())) {
                    TwHttpRequestCenter.getInstance().goolePromo(purchase.getOriginalJson(), purchase.getSignature(), purchase.getPurchaseToken());
                } else if (listener != null) {
                    listener.onPurchaseSuccess(purchase, true);
                }
            }
        }));
    }

    /**
     * Consumes a purchase the server has accepted.
     */
    public void consumeAsync(Activity activity, final String purchaseToken, String developerPayload) {
        // A failed consume reaches onFail tagged CONSUME; a successful one is silent.
        connect(activity, GoogleBillingListenerTag.CONSUME, () -> billingClient.consumeAsync(
                ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build(), (result, token) -> {
                    if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        fail(GoogleBillingListenerTag.CONSUME, null, result.getResponseCode(), result.getDebugMessage());
                    }
                }));
    }

    public void queryProductDetailsAsync(Activity activity, final List<QueryProductDetailsParams.Product> productList, final GoogleProductsListener productsListener) {
        connect(activity, GoogleBillingListenerTag.QUERY, () -> billingClient.queryProductDetailsAsync(
                QueryProductDetailsParams.newBuilder().setProductList(productList).build(), (result, list) -> {
                    if (productsListener != null) {
                        // A null list becomes an empty one; the response code is not checked, so a
                        // failed query reaches the listener as no products.
                        productsListener.onProductDetails(list == null ? new ArrayList<>() : list);
                    }
                }));
    }

    public void onDestroy(Activity activity) {
        if (billingClient != null) {
            billingClient.endConnection();
            // Clearing the field makes the next connect build a new client instead of reusing the
            // ended one.
            billingClient = null;
        }
    }

    /**
     * The end of a purchase flow: successful purchases go to verification, anything else is a
     * failure (a purchase that came with a service error is queued for 补单).
     */
    private final PurchasesUpdatedListener purchasesUpdatedListener = (result, purchases) -> {
        int code = result.getResponseCode();
        if (code == BillingClient.BillingResponseCode.OK) {
            // The flag is set before the purchases are handed on, even when the list is empty.
            GooglePlay.getInstance().isFinish = true;
            // A null list on OK is treated as no purchases, so no listener call is made.
            for (Purchase purchase : purchases == null ? Collections.<Purchase>emptyList() : purchases) {
                if (listener != null) {
                    listener.onPurchaseSuccess(purchase, true);
                }
            }
            return;
        }
        Purchase purchase = null;
        if (purchases != null) {
            // Each returned purchase is saved with the error code; purchase ends up as the last
            // one, and that one is passed to fail.
            for (Purchase p : purchases) {
                GooglePlay.getInstance().saveBudanOrder(code, p);
                purchase = p;
            }
        }
        fail(GoogleBillingListenerTag.PURCHASE, purchase, code, result.getDebugMessage());
    };

    /**
     * Runs onReady once the client is connected, connecting first when needed.
     */
    private void connect(Activity activity, final GoogleBillingListenerTag tag, final Runnable onReady) {
        // A connected client runs the operation at once, on the calling thread.
        if (billingClient != null && billingClient.isReady()) {
            if (onReady != null) {
                onReady.run();
            }
            return;
        }
        if (billingClient == null) {
            // With no client and no activity there is nothing to build from, so the step fails at
            // once with SERVICE_DISCONNECTED and onReady never runs.
            if (activity == null) {
                fail(tag, null, BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "no activity");
                return;
            }
            // Built from the application context with purchasesUpdatedListener attached, so flow
            // results from any activity reach the same handler.
            billingClient = BillingClient.newBuilder(activity.getApplicationContext())
                    .setListener(purchasesUpdatedListener).enablePendingPurchases().build();
        }
        // An existing but not ready client is also reconnected here, and onReady runs only from
        // the setup callback.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    fail(tag, null, result.getResponseCode(), result.getDebugMessage());
                } else if (onReady != null) {
                    onReady.run();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void fail(GoogleBillingListenerTag tag, Purchase purchase, int responseCode, String debugMsg) {
        // Only a PURCHASE failure sets the flow flag; failures of query, consume or setup leave it
        // as it is.
        if (tag == GoogleBillingListenerTag.PURCHASE) {
            GooglePlay.getInstance().isFinish = true;
        }
        if (listener != null) {
            // Every call from this class passes true for calledByMySelf.
            listener.onFail(tag, purchase, responseCode, debugMsg, true);
        }
    }
}
