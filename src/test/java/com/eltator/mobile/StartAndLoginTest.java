package com.eltator.mobile;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The player inits the SDK against its server, and Login() registers a guest on a first start. */
public class StartAndLoginTest extends SdkTestBase {
    @Test
    public void initThenGuestLogin() throws Exception {
        loggedIn();
        assertEquals(1, sent("/user/init/index").size());
        assertEquals(1, sent("/user/auth/fast-register").size());
        String[] parts = heard("login 0;").substring(6).split(";");
        assertEquals(5, parts.length);
        assertTrue(parts[4].startsWith("guest"));
        heard.clear();
        startPlayer(); // the activity is created again, the SDK already initialised: Init() still reports it
    }
}
