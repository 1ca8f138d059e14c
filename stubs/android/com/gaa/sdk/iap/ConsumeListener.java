// Stand-in for the ONE store in-app purchase SDK (ONE store can't be had here): consumption result.
package com.gaa.sdk.iap;

public interface ConsumeListener {
    void onConsumeResponse(IapResult result, PurchaseData purchaseData);
}
