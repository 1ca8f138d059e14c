package com.eltator.mobile.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import com.eltator.mobile.statistics.util.Util;

public class DealTouchDelegate {
    /** Widens the touch area of a small view by dp on every side, through its parent, once laid out. */
    public static void expandViewTouchDelegateCom(final View view, final int dp) {
        if (!(view.getParent() instanceof View)) {
            return;
        }
        final View parent = (View) view.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                int px = Util.DensityUtil.dip2px(view.getContext(), dp);
                bounds.inset(-px, -px);
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }
}
