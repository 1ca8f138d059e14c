/*
 * Static helpers shared by the SDK: closing a dialog only while it is showing, checking the
 * network, reading channel ids from meta-data through the context UtilCom holds, and naming the
 * installing store.
 */
package com.eltator.mobile.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.eltator.mobile.statistics.util.Util;
import com.eltator.mobile.utils.UtilCom;

public class CommonFunctionUtils {

    public static void cancelDialog(Dialog dialog) {
        // Both checks make this a no-op for a null dialog or one already closed, so callers can
        // call it whenever a request ends.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static boolean isNetWorkAvailable(Context context) {
        return Util.isNetworkConnected(context);
    }

    /** Channel ids come from the app's meta-data, like TPLAY_APP_ID; "0" when unset, "" before init. */
    public static String getAgentId() {
        return channelId("TPLAY_AGENT_ID");
    }

    public static String getPlaceId() {
        return channelId("TPLAY_PLACE_ID");
    }

    public static String getCorpsId() {
        return channelId("TPLAY_CORPS_ID");
    }

    private static String channelId(String key) {
        Context context = UtilCom.getInfo().getCtx();
        // The meta-data int is turned into its decimal text by concatenation, so a value of 12
        // comes back as "12".
        return context == null ? "" : "" + Util.getIntFromMateData(context, key);
    }

    /** The store that installed the app, e.g. ONE store's package; "" when unknown. */
    public static String getOnestoreData(Activity activity) {
        try {
            // getInstallerPackageName throws for a package it does not know; that exception and
            // any other one are turned into "".
            String installer = activity.getPackageManager().getInstallerPackageName(activity.getPackageName());
            return installer == null ? "" : installer;
        } catch (Exception e) {
            return "";
        }
    }
}
