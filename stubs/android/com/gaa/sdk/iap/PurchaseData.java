// Stand-in for the ONE store in-app purchase SDK (ONE store can't be had here): a purchase the store account owns.
package com.gaa.sdk.iap;

public class PurchaseData {
    private final String productId;
    private final String developerPayload;
    private final String purchaseId;
    private final String purchaseToken;

    public PurchaseData(String productId, String developerPayload, String purchaseId, String purchaseToken) {
        this.productId = productId;
        this.developerPayload = developerPayload;
        this.purchaseId = purchaseId;
        this.purchaseToken = purchaseToken;
    }

    public String getProductId() {
        return productId;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
