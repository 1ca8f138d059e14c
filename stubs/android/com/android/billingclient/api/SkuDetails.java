// Stand-in for Play Billing's details of a product on sale.
package com.android.billingclient.api;

public class SkuDetails {
    final String sku;
    final String type;

    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    // The stand-in store keeps no price list.
    public String getPrice() {
        return "";
    }
}
