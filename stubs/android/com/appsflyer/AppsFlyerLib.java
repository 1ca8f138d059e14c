// Stand-in for AppsFlyer: its device id is derived from the device and app; it keeps the dev key, the events it is given once started, and the uninstall token.
package com.appsflyer;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.StandIns;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private final List<Pair<String, Map<String, Object>>> events = new ArrayList<>();
    private String devKey;
    private boolean started;
    private String uninstallToken;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, Object conversionListener, Context context) {
        this.devKey = devKey;
        return this;
    }

    public void start(Context context) {
        started = devKey != null;
    }

    public String getAppsFlyerUID(Context context) {
        return StandIns.deviceId(context, "appsflyer");
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        if (started) {
            events.add(new Pair<>(eventName, eventValues));
        }
    }

    public void updateServerUninstallToken(Context context, String token) {
        uninstallToken = token;
    }
}
