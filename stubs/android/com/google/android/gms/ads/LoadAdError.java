// Stand-in for AdMob's error when an ad fails to load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    private final int code;

    public LoadAdError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
