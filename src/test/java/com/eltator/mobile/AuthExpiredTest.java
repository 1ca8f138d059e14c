/*
 * A new server instance holds none of the old sessions, so the next authenticated call
 * (checkBindInfo) is refused. That refusal must wipe the saved account and password.
 */
package com.eltator.mobile;

import com.eltator.mobile.utils.ImageUtils;

import org.junit.Test;

import sdkserver.SdkServer;
import example.UnityExample;

import static org.junit.Assert.*;

/** 401: a request with a session the server no longer knows clears the saved account and password. */
public class AuthExpiredTest extends SdkTestBase {
    @Test
    public void expiredSessionClearsSavedLogin() throws Exception {
        loggedIn();
        assertFalse(ImageUtils.getStringKeyForValue(player, "eltator_account").isEmpty());
        server.stop();
        // Port 0 lets the system pick a free port, and useServer then points the client at the new
        // URL.
        server = SdkServer.start(0);
        UnityExample.useServer(server.url());
        TwPlatform.getInstance().checkBindInfo();
        waitFor(() -> "login expired, please log in again".equals(toast()));
        // The refused upgrade-tips request was sent once to the new server and was not retried.
        assertEquals(1, sent("/user/info/upgrade-tips").size());
        assertEquals("", ImageUtils.getStringKeyForValue(player, "eltator_account"));
        assertEquals("", ImageUtils.getStringKeyForValue(player, "eltator_password"));
    }
}
