/*
 * Reports either a failure message or an OAID with its ad-tracking-limit flag.
 */
package com.eltator.mobile.huawei;

public interface OaidCallback {
    void onFail(String msg);

    void onSuccuss(String oaid, boolean isLimitAdTrackingEnabled);
}
