// Stand-in for the ONE store in-app purchase SDK (ONE store can't be had here): connection listener.
package com.gaa.sdk.iap;

public interface PurchaseClientStateListener {
    void onSetupFinished(IapResult result);

    void onServiceDisconnected();
}
