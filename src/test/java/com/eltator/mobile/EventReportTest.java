/*
 * Checks that an empty name is refused, then reports one event and reads it twice. In the captured
 * Firebase log, "value" arrives as a double and the other keys as strings. In the /t-sdk request
 * every field is text and event_platform is firebase.
 */
package com.eltator.mobile;

import android.os.Bundle;
import android.util.Pair;


import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** EventReport logs the event to Firebase (the value as a number) and syncs the map to /t-sdk; an empty name is refused. */
public class EventReportTest extends SdkTestBase {
    @Test
    public void eventReportReachesFirebaseAndServer() throws Exception {
        startPlayer();
        player.EventReport("", new HashMap<>());
        assertEquals("eventName can not empty", toast());
        HashMap<String, String> m = new HashMap<>();
        m.put("level", "5"); m.put("value", "9.99");
        player.EventReport("level_up", m);
        List<Pair<String, Bundle>> events = firebaseEvents();
        Bundle b = events.get(events.size() - 1).second;
        // Joining the parts into one string compares name, level and value in a single assert;
        // getDouble gives 9.99 for "9.99".
        assertEquals("level_up 5 9.99", events.get(events.size() - 1).first + " " + b.getString("level") + " " + b.getDouble("value"));
        // The server sync is asynchronous, unlike the Firebase log read just above.
        waitFor(() -> sent("/t-sdk").stream().anyMatch(r -> "level_up".equals(r.get("event_name"))));
        Map<String, String> r = sent("/t-sdk").stream().filter(x -> "level_up".equals(x.get("event_name"))).findFirst().get();
        assertEquals("firebase 5 9.99", r.get("event_platform") + " " + r.get("level") + " " + r.get("value"));
    }
}
