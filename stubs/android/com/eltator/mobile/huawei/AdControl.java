// Stand-in for the optional Huawei ads module: a rewarded ad loads for any ad id, shows and earns its reward.
package com.eltator.mobile.huawei;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.eltator.mobile.ads.AdConstans;
import com.eltator.mobile.ads.AdListener;

public class AdControl {
    private static AdControl instance;
    public static AdControl getInstance() {
        if (instance == null) {
            instance = new AdControl();
        }
        return instance;
    }

    public void adInit(Application application) {
    }

    // Huawei's ads carry no AdMob value or ad object, so success gets none.
    public void showHwRewardAd(Activity activity, final String adId, final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(adId)) {
                listener.fail("no ad id");
            } else {
                listener.success(null, null, AdConstans.HUAWEI);
            }
        });
    }
}
