// Stand-in for the ONE store in-app purchase SDK (ONE store can't be had here): the store client; every purchase flow answers unpaid and the account owns nothing. Only test code can make the user pay (userPays).
package com.gaa.sdk.iap;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class PurchaseClient {
    public static class ResponseCode {
        public static final int RESULT_OK = 0;
        public static final int RESULT_USER_CANCELED = 1;
        public static final int RESULT_ITEM_NOT_OWNED = 8;
    }

    public static class ProductType {
        public static final String INAPP = "inapp";
    }

    // Test-only hook, set by test code in this package alone: the user pays in the purchase flow.
    static boolean userPays;

    // The store account: purchases made and not yet consumed, kept for every client.
    private static final List<PurchaseData> owned = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private PurchaseClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public PurchaseClient build() {
            return new PurchaseClient(listener);
        }
    }

    public void startConnection(PurchaseClientStateListener stateListener) {
        ready = true;
        stateListener.onSetupFinished(new IapResult(ResponseCode.RESULT_OK, ""));
    }

    public boolean isReady() {
        return ready;
    }

    public IapResult launchPurchaseFlow(Activity activity, PurchaseFlowParams params) {
        if (!userPays) {
            listener.onPurchasesUpdated(new IapResult(ResponseCode.RESULT_USER_CANCELED, "not paid"), null);
        } else {
            PurchaseData purchase = new PurchaseData(params.productId, params.developerPayload,
                    UUID.randomUUID().toString(), UUID.randomUUID().toString());
            synchronized (owned) {
                owned.add(purchase);
            }
            listener.onPurchasesUpdated(new IapResult(ResponseCode.RESULT_OK, ""), Collections.singletonList(purchase));
        }
        return new IapResult(ResponseCode.RESULT_OK, "");
    }

    public void queryPurchasesAsync(String productType, QueryPurchasesListener queryListener) {
        List<PurchaseData> list;
        synchronized (owned) {
            list = new ArrayList<>(owned);
        }
        queryListener.onPurchasesResponse(new IapResult(ResponseCode.RESULT_OK, ""), list);
    }

    public void consumeAsync(ConsumeParams params, ConsumeListener consumeListener) {
        boolean removed;
        synchronized (owned) {
            removed = owned.remove(params.purchaseData);
        }
        consumeListener.onConsumeResponse(new IapResult(removed ? ResponseCode.RESULT_OK : ResponseCode.RESULT_ITEM_NOT_OWNED,
                removed ? "" : "not owned"), params.purchaseData);
    }
}
