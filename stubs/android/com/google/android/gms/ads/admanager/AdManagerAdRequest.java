// Stand-in for AdMob's ad request; no test devices are configured.
package com.google.android.gms.ads.admanager;

import android.content.Context;

public class AdManagerAdRequest {
    public static class Builder {
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }

    public boolean isTestDevice(Context context) {
        return false;
    }
}
