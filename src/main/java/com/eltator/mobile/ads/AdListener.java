package com.eltator.mobile.ads;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.rewarded.RewardedAd;

public interface AdListener {
    /**
     * Called with a readable reason when no ad can be shown or showing fails.
     */
    void fail(String msg);
    /**
     * adValue is the last paid-event value seen before the reward was earned, or null if none.
     */
    void success(AdValue adValue, RewardedAd ad, String adPlat);
}
