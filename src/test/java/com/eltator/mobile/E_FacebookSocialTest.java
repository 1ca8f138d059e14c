package com.eltator.mobile;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.eltator.mobile.dialog.fb.FacebookFragmentA;
import com.eltator.mobile.dialog.fb.HighOpinionFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 48: showFacebookSocial opens the init's fb_url in the web dialog; showFacebookGroup opens the group page, whose first tab opens its review address. */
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
        Fragment first = group.getSupportFragmentManager().getFragments().get(0);
        assertTrue(first instanceof HighOpinionFragment);
        click(first.getView(), "go_highopinion_btn");
        Intent review = shadowOf(group).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        assertEquals(new JSONObject(first.getArguments().getString("1")).getString("android_url"), review.getDataString());
    }
}
