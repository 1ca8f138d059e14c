package com.eltator.mobile;

import android.os.Bundle;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Job 48: showFacebookSocial opens the init's fb_url in the web dialog. */
public class E_FacebookSocialTest extends SdkTestBase {
    @Test
    public void socialOpensFbUrl() throws Exception {
        startPlayer();
        TwPlatform.getInstance().showFacebookSocial();
        waitFor(() -> fragment("twwebcommon") != null);
        Bundle a = fragment("twwebcommon").getArguments();
        assertEquals(server.url() + "/page/fb pay", a.getString("url") + " " + a.getString("type"));
    }
}
