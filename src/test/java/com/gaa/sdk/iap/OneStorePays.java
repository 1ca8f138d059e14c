// Test-only switch of the ONE store stand-in: the user pays.
package com.gaa.sdk.iap;

public final class OneStorePays {
    public static void set(boolean pays) {
        PurchaseClient.userPays = pays;
    }
}
