// Stand-in for AdMob's info on the ad source that served an ad.
package com.google.android.gms.ads;

public class AdapterResponseInfo {
    private final String adSourceName;
    private final String adSourceId;

    public AdapterResponseInfo(String adSourceName, String adSourceId) {
        this.adSourceName = adSourceName;
        this.adSourceId = adSourceId;
    }

    public String getAdSourceName() {
        return adSourceName;
    }

    public String getAdSourceId() {
        return adSourceId;
    }

    /**
     * Built from the source name here; AdMob returns the configured instance name.
     */
    public String getAdSourceInstanceName() {
        return adSourceName + " (default)";
    }

    public String getAdSourceInstanceId() {
        return adSourceId;
    }
}
