/*
 * Tracks events before and after the player activity starts and checks what reaches /t-sdk. A
 * custom name is sent as a game event with first=1 the first time and 0 after. A "1" is stored
 * under the event's own name, while game_create_role sends nothing through EventTrack.
 */
package com.eltator.mobile;

import com.eltator.mobile.utils.ImageUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;

/** EventTrack reaches /t-sdk as a game event, first=1 then 0; game-data names are left to UploadData. */
public class EventTrackTest extends SdkTestBase {
    @Test
    public void eventTrackMarksFirstThenRepeat() throws Exception {
        TwControlCenter.getInstance().eventTrack(RuntimeEnvironment.getApplication(), "app_opened"); // before any activity
        startPlayer();
        player.EventTrack("tutorial_done");
        // The stored "1" under the event name marks its first send, so waiting on it orders the
        // two tracks.
        waitFor(() -> "1".equals(ImageUtils.getStringKeyForValue(player, "tutorial_done")));
        player.EventTrack("game_create_role");
        player.EventTrack("tutorial_done");
        waitFor(() -> track("tutorial_done").size() == 2);
        List<Map<String, String>> t = track("tutorial_done");
        assertEquals("game 1 game 0", t.get(0).get("event_platform") + " " + t.get(0).get("first") + " "
                + t.get(1).get("event_platform") + " " + t.get(1).get("first"));
        // game_create_role is left to UploadData, so EventTrack sends nothing for it.
        assertEquals(0, track("game_create_role").size());
    }

    /**
     * Filters the recorded /t-sdk posts by event name, keeping them in send order.
     */
    private static List<Map<String, String>> track(String name) {
        return sent("/t-sdk").stream().filter(r -> name.equals(r.get("event_name"))).collect(Collectors.toList());
    }
}
