/*
 * Seeds a crash log in shared preferences before start. It checks that the start sends the log to
 * /t-bug as a crash and empties the key, and that the init events reach /t-sdk. It then checks
 * that a sdkEventTrack call with a null first argument produces an exception report.
 */
package com.eltator.mobile;

import com.eltator.mobile.utils.TwSPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Init reports sdk_* events to /t-sdk, sends a kept crash log to /t-bug (then clears it), and an exception log goes to /t-bug. */
public class TelemetryTest extends SdkTestBase {
    @Test
    public void initTelemetryCrashAndExceptionLogs() throws Exception {
        TwSPUtils.put(RuntimeEnvironment.getApplication(), "ELTATOR_CRASH_LOG", "java.lang.IllegalStateException: boom");
        startPlayer();
        // The default "x" tells a missing key from an empty one, so this waits for the crash log
        // to be stored as empty.
        waitFor(() -> bug("crash") != null && "".equals(TwSPUtils.get(player, "ELTATOR_CRASH_LOG", "x")));
        assertEquals("java.lang.IllegalStateException: boom", bug("crash").get("event_content"));
        for (String e : new String[]{"sdk_install", "sdk_init_start", "sdk_init_success"})
            assertTrue(e, sent("/t-sdk").stream().anyMatch(r -> e.equals(r.get("event_name")) && "sdk".equals(r.get("event_platform"))));
        // With a null first argument, tracking is expected to end in an exception report whose
        // content names the event.
        TwPlatform.getInstance().sdkEventTrack(null, "sdk_click_x");
        waitFor(() -> bug("exception") != null);
        assertTrue(bug("exception").get("event_content").contains("sdk_click_x"));
    }

    /**
     * Returns the first /t-bug request with this event_type, or null while none has arrived, which
     * lets waitFor poll on it.
     */
    private static Map<String, String> bug(String type) {
        return sent("/t-bug").stream().filter(r -> type.equals(r.get("event_type"))).findFirst().orElse(null);
    }
}
