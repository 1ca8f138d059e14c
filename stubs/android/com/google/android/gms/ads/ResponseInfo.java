// Stand-in for AdMob's info on how an ad was served.
package com.google.android.gms.ads;

import android.os.Bundle;

public class ResponseInfo {
    private final AdapterResponseInfo loadedAdapterResponseInfo;

    public ResponseInfo(AdapterResponseInfo loadedAdapterResponseInfo) {
        this.loadedAdapterResponseInfo = loadedAdapterResponseInfo;
    }

    public AdapterResponseInfo getLoadedAdapterResponseInfo() {
        return loadedAdapterResponseInfo;
    }

    // No mediation group served the stand-in ad.
    public Bundle getResponseExtras() {
        return new Bundle();
    }
}
