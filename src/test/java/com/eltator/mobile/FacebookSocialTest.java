/*
 * Opens the init's fb_url in the common web fragment, then starts FacebookFragmentA via
 * showFacebookGroup and builds the activity from the started intent. The group activity reads a
 * "msg" JSON extra whose entries "1" and "2" become pages. Entry "1" gives the review page, whose
 * button opens its android_url with ACTION_VIEW. The group helper launches the activity directly
 * with a chosen msg to check the one-entry and two-entry layouts.
 */
package com.eltator.mobile;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.eltator.mobile.dialog.fb.FacebookFragmentA;
import com.eltator.mobile.dialog.fb.HighOpinionFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** showFacebookSocial opens the init's fb_url in the web dialog; showFacebookGroup opens the group page, whose first tab opens its review address. */
public class FacebookSocialTest extends SdkTestBase {
    @Test
    public void socialOpensFbUrl() throws Exception {
        startPlayer();
        TwPlatform.getInstance().showFacebookSocial();
        waitFor(() -> fragment("twwebcommon") != null);
        Bundle a = fragment("twwebcommon").getArguments();
        // The web fragment's arguments carry url and type, and the fb page opens with type "pay".
        assertEquals(server.url() + "/page/fb pay", a.getString("url") + " " + a.getString("type"));
        TwPlatform.getInstance().showFacebookGroup();
        // Robolectric only records the started intent, so the activity is built from it.
        FacebookFragmentA group = Robolectric.buildActivity(FacebookFragmentA.class, shadowOf(player).getNextStartedActivity()).setup().get();
        Fragment first = group.getSupportFragmentManager().getFragments().get(0);
        assertTrue(first instanceof HighOpinionFragment);
        click(first.getView(), "go_highopinion_btn");
        Intent review = shadowOf(group).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        // The review address comes from the page's own argument "1", a JSON object that holds
        // android_url.
        assertEquals(new JSONObject(first.getArguments().getString("1")).getString("android_url"), review.getDataString());

        // the page shows the entries its intent passes; a later launch with both entries has both pages
        JSONObject entries = new JSONObject().put("2", new JSONObject().put("share_title", "Share gift"));
        FacebookFragmentA shareOnly = group(new JSONObject().put("msg", entries));
        // With only entry "2", the single page holds that entry's JSON as its argument "2".
        assertEquals(entries.getString("2"), shareOnly.getSupportFragmentManager().getFragments().get(0).getArguments().getString("2"));
        // JSONObject.put changes entries in place and returns it, so this msg holds both "1" and
        // "2".
        FacebookFragmentA both = group(new JSONObject().put("msg", entries.put("1", new JSONObject().put("android_url", "market://x"))));
        // There are two pages, and the review page is first even though "1" was added after "2".
        assertEquals(2, ((ViewPager) both.findViewById(id("id", "vp"))).getAdapter().getCount());
        assertTrue(both.getSupportFragmentManager().getFragments().get(0) instanceof HighOpinionFragment);
    }

    /**
     * Builds the group activity with msg as its "msg" extra, without going through
     * showFacebookGroup.
     */
    private FacebookFragmentA group(JSONObject msg) {
        return Robolectric.buildActivity(FacebookFragmentA.class, new Intent(player, FacebookFragmentA.class).putExtra("msg", msg.toString())).setup().get();
    }
}
