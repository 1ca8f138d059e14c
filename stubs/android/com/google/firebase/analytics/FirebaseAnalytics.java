// Stand-in for Firebase Analytics: keeps the consent, user id, user properties and events it is given; the app instance id is derived from the device and app.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandIns;

public class FirebaseAnalytics {
    public enum ConsentType {
        ANALYTICS_STORAGE
    }

    public enum ConsentStatus {
        GRANTED
    }

    private static FirebaseAnalytics instance;
    private final Context context;
    private final Map<ConsentType, ConsentStatus> consent = new HashMap<>();
    private final Map<String, String> userProperties = new HashMap<>();
    private final List<Pair<String, Bundle>> events = new ArrayList<>();
    private String userId;

    private FirebaseAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    public void setConsent(Map<ConsentType, ConsentStatus> consentSettings) {
        consent.putAll(consentSettings);
    }

    public Task<String> getAppInstanceId() {
        return new Task<>(StandIns.deviceId(context, "app_instance").replace("-", ""), null);
    }

    public void setUserId(String id) {
        userId = id;
    }

    /**
     * Kept in memory only, never sent; Firebase sends user properties to Analytics.
     */
    public void setUserProperty(String name, String value) {
        userProperties.put(name, value);
    }

    /**
     * Events only pile up in this list and are never sent; Firebase uploads logged events to
     * Analytics.
     */
    public void logEvent(String name, Bundle params) {
        events.add(new Pair<>(name, params));
    }
}
