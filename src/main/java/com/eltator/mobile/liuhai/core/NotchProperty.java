package com.eltator.mobile.liuhai.core;

/**
 * What NotchTools found on the screen: whether there is a notch (display cutout) and its height.
 */
public class NotchProperty {
    private boolean notch;
    private int notchHeight;

    public NotchProperty(boolean notch, int notchHeight) {
        this.notch = notch;
        this.notchHeight = notchHeight;
    }

    public boolean isNotch() {
        return notch;
    }

    public int getNotchHeight() {
        return notchHeight;
    }
}
