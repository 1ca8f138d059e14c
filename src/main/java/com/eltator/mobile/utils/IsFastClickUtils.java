package com.eltator.mobile.utils;

/**
 * True when less than the given ms passed since the previous call ("too soon, drop").
 * Own timestamp, like PayService.isFastRequest and AdmobControl.isFastClick have theirs,
 * so a pay tap does not block the payment check that follows it.
 */
public class IsFastClickUtils {
    private static long lastClickTime;

    public static synchronized boolean isFastClick(long ms) {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < ms;
        lastClickTime = now;
        return fast;
    }
}
