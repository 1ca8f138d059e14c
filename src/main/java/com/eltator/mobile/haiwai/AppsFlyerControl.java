/*
 * Wraps the AppsFlyer SDK for the device id and for event logging. Each entry point calls start,
 * which starts the SDK at most once, and only when TwPlatform.isOpenAppsFLyer is on and the string
 * "appsflyer_dev_key" is not empty. Until then start returns false, so events are dropped and
 * later calls try again. The id is fetched once it has a context and is cached while it is not
 * empty.
 */
package com.eltator.mobile.haiwai;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.statistics.util.Util;
import com.eltator.mobile.utils.UtilCom;

import java.util.Map;

/**
 * AppsFlyer: the device id sent with every request, and the login, register and game events.
 * AppsFlyer is started here on first use, when TwPlatform.isOpenAppsFLyer is on and the string
 * "appsflyer_dev_key" is configured.
 */
public class AppsFlyerControl {
    private static AppsFlyerControl mInstance;
    /**
     * Set only after init and start both ran, so the SDK is started no more than once.
     */
    private boolean started = false;
    private String appsflyerId;

    public static AppsFlyerControl getInstance() {
        if (mInstance == null) {
            mInstance = new AppsFlyerControl();
        }
        return mInstance;
    }

    /**
     * The AppsFlyer id, or null while no context is known.
     */
    public String getTrack_appsflyerId() {
        return getTrack_appsflyerId(UtilCom.getInfo().getCtx());
    }

    public String getTrack_appsflyerId(Context context) {
        // With a null context the cached value is returned, which is null before any fetch; an
        // empty result is fetched again next time.
        if (TextUtils.isEmpty(appsflyerId) && context != null) {
            // Called for its side effect; the id is read whether or not the SDK could be started.
            start(context);
            appsflyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(context.getApplicationContext());
        }
        return appsflyerId;
    }

    public void onTrackLoginEvent(Context context) {
        onTrackEvent(context, "af_login", null);
    }

    public void onTrackRegEvent(Activity activity) {
        onTrackEvent(activity, "af_complete_registration", null);
    }

    public void onTrackEvent(Context context, String eventName, Map<String, Object> values) {
        // Events are logged only once the SDK has started; otherwise they are dropped without
        // notice.
        if (context != null && start(context)) {
            AppsFlyerLib.getInstance().logEvent(context.getApplicationContext(), eventName, values);
        }
    }

    private boolean start(Context context) {
        if (!started && TwPlatform.getInstance().isOpenAppsFLyer) {
            String devKey = Util.getString(context, "appsflyer_dev_key");
            if (!TextUtils.isEmpty(devKey)) {
                Context appContext = context.getApplicationContext();
                // The conversion listener is null, so no attribution callback is registered here.
                AppsFlyerLib.getInstance().init(devKey, null, appContext);
                AppsFlyerLib.getInstance().start(appContext);
                started = true;
            }
        }
        return started;
    }
}
