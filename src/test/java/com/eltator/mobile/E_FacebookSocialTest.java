package com.eltator.mobile;

import android.os.Bundle;

import com.eltator.mobile.dialog.fb.FacebookFragmentA;
import com.eltator.mobile.dialog.fb.HighOpinionFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 48: showFacebookSocial opens the init's fb_url in the web dialog; showFacebookGroup opens the group page. */
public class E_FacebookSocialTest extends SdkTestBase {
    @Test
    public void socialOpensFbUrl() throws Exception {
        startPlayer();
        TwPlatform.getInstance().showFacebookSocial();
        waitFor(() -> fragment("twwebcommon") != null);
        Bundle a = fragment("twwebcommon").getArguments();
        assertEquals(server.url() + "/page/fb pay", a.getString("url") + " " + a.getString("type"));
        TwPlatform.getInstance().showFacebookGroup();
        FacebookFragmentA group = Robolectric.buildActivity(FacebookFragmentA.class, shadowOf(player).getNextStartedActivity()).setup().get();
        assertTrue(group.getSupportFragmentManager().getFragments().get(0) instanceof HighOpinionFragment);
    }
}
