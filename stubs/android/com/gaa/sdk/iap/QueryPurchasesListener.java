// Stand-in for the ONE store in-app purchase SDK (ONE store can't be had here): owned purchases.
package com.gaa.sdk.iap;

import java.util.List;

public interface QueryPurchasesListener {
    void onPurchasesResponse(IapResult result, List<PurchaseData> purchases);
}
