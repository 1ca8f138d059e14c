/*
 * Converts dp to pixels for the context's display density, using Util.DensityUtil.
 */
package com.eltator.mobile.utils;

import android.content.Context;

import com.eltator.mobile.statistics.util.Util;

public class DisplayUtil {
    public static int dip2px(Context context, int dp) {
        return Util.DensityUtil.dip2px(context, dp);
    }
}
