/*
 * Gives the device's current network type as UtilCom reports it.
 */
package com.eltator.mobile.base;

import android.app.Activity;

import com.eltator.mobile.utils.UtilCom;

public class PhoneBaseInfoHelper {
    public static String getNetWorkType(Activity activity) {
        return UtilCom.getCurrentNetworkType(activity);
    }
}
