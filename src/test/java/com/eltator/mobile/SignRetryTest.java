package com.eltator.mobile;

import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A request signed by a fast device clock gets "SIGN ERROR", is re-sent once with the server's time and passes; a second SIGN ERROR only toasts. */
@Config(instrumentedPackages = "com.eltator.mobile.HttpParamsCommon") // its System.currentTimeMillis() then reads the device clock (SystemClock)
public class SignRetryTest extends SdkTestBase {
    @Test
    public void signErrorIsRetriedOnce() throws Exception {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        startPlayer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the start's own requests go out with a true clock
        waitFor(() -> server.logs().stream().anyMatch(l -> "sdk_init_success".equals(l.get("event_name"))));
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 3_600_000);
        player.Login();
        waitFor(() -> heard("login 0;") != null);
        List<Map<String, String>> tries = sent("/user/auth/fast-register");
        assertEquals(2, tries.size());
        long skew = Long.parseLong(tries.get(0).get("time")) - Long.parseLong(tries.get(1).get("time"));
        assertTrue("skew " + skew, Math.abs(skew - 3600) < 60);
        waitFor(() -> sent("/t-sdk").stream().anyMatch(l -> "sdk_register_tr_success".equals(l.get("event_name")))); // a log is not re-sent
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sent("/t.php").size());

        server.set("server.sign_window", "-1");
        heard.clear();
        player.Login();
        waitFor(() -> sent("/user/auth/login").size() == 2 && "SIGN ERROR".equals(toast()));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, sent("/user/auth/login").size());
        assertEquals(2, sent("/t.php").size());
        assertNull(heard("login"));
    }
}
