// Stand-in for AdMob's listener of paid ad impressions.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
