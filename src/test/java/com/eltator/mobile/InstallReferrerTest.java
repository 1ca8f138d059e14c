/*
 * Starts the player, waits for the saved done flag, then reads the referrer upload from the
 * server's log.
 */
package com.eltator.mobile;

import com.eltator.mobile.utils.TwSPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.*;

/** Init uploads the install referrer to /t-referrer once and marks it done. */
public class InstallReferrerTest extends SdkTestBase {
    @Test
    public void referrerUploadedAtInit() throws Exception {
        startPlayer();
        // google_install_log, read with a default of false, turns true once the upload is done.
        // Waiting on it avoids reading the log too soon.
        waitFor(() -> Boolean.TRUE.equals(TwSPUtils.get(RuntimeEnvironment.getApplication(), "google_install_log", false)));
        // The upload is found in the log by its _path.
        Map<String, String> log = server.logs().stream().filter(l -> "/t-referrer".equals(l.get("_path"))).findFirst().get();
        assertTrue(log.get("install_referrer").contains("utm_source"));
        assertNotNull(log.get("install_begin_timestamp_seconds"));
    }
}
