/*
 * Resource id lookup by name and type, passed to UtilCom.getIdByName in its argument order.
 */
package com.eltator.mobile.utils;

import android.content.Context;

public class AppInfoUtils {
    public static int getStaticId(Context context, String name, String defType) {
        return UtilCom.getIdByName(context, defType, name);
    }
}
