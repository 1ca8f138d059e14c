/*
 * Requests a rewarded ad with a unit id and a listener that records success or failure in heard.
 * It waits for the first line that is not an init line, then checks the success line and the
 * Firebase and /t-sdk records. It then asks again with an empty unit id and expects the failure
 * message.
 */
package com.eltator.mobile;

import android.os.Bundle;
import android.util.Pair;

import com.eltator.mobile.ads.AdListener;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** showRewardAd loads, shows and rewards: the listener hears success with the paid value; revenue goes to Firebase and /t-sdk; a failed load is told to the listener. */
public class RewardAdTest extends SdkTestBase {
    @Test
    public void rewardedAdPaysListener() throws Exception {
        startPlayer();
        TwPlatform.getInstance().showRewardAd(player, "ca-app-pub-unit/1", new AdListener() {
            public void fail(String msg) { heard.add("fail " + msg); }
            public void success(AdValue v, RewardedAd ad, String plat) { heard.add("ad " + plat + " " + v.getValueMicros() + " " + ad.getAdUnitId()); }
        });
        // Until the ad listener writes, heard holds only the "init true" line from startPlayer, so
        // this waits for the first line that does not start with "init".
        waitFor(() -> !heard.stream().allMatch(s -> s.startsWith("init")));
        assertEquals("ad ADMOB 25000 ca-app-pub-unit/1", heard.get(heard.size() - 1));
        List<Pair<String, Bundle>> ev = firebaseEvents();
        assertTrue(ev.stream().map(p -> p.first).collect(Collectors.toList()).containsAll(java.util.Arrays.asList("Ad_Impression_Revenue", "Total_Ads_Revenue_001")));
        // The completion log names the unit id inside its customize field. It may arrive after the
        // listener, so it has its own wait.
        waitFor(() -> sent("/t-sdk").stream().anyMatch(r -> "sdk_ad_watch_complete".equals(r.get("event_name"))
                && r.get("customize").contains("ca-app-pub-unit/1")));
        // The event name is the assertion message, so a missing load or show log is named in the
        // failure.
        for (String e : new String[]{"sdk_ad_load_success", "sdk_ad_show_success"})
            assertTrue(e, sent("/t-sdk").stream().anyMatch(r -> e.equals(r.get("event_name"))));

        Thread.sleep(3100); // showRewardAd drops calls less than 3 s apart
        // An empty unit id is expected to fail at load, and the failure text should reach fail().
        TwPlatform.getInstance().showRewardAd(player, "", new AdListener() {
            public void fail(String msg) { heard.add("fail " + msg); }
            public void success(AdValue v, RewardedAd ad, String plat) { heard.add("ad " + plat); }
        });
        waitFor(() -> heard.contains("fail ad:Invalid request: no ad unit id."));
    }
}
