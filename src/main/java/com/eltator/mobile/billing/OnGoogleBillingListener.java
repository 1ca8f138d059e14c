package com.eltator.mobile.billing;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * What GoogleBillingUtil reports; subclasses override the events they handle.
 */
public class OnGoogleBillingListener {
    public void onQuerySuccess(String skuType, List<SkuDetails> list, boolean calledByMySelf) {
    }

    public void onFail(GoogleBillingUtil.GoogleBillingListenerTag tag, Purchase purchase, int responseCode, String debugMsg, boolean calledByMySelf) {
    }

    /**
     * @return whether the purchase was taken on for verification
     */
    public boolean onPurchaseSuccess(Purchase purchase, boolean calledByMySelf) {
        return true;
    }
}
