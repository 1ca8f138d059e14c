/*
 * Grants a reward in billing, then reports the game_enter event, which makes the SDK find the
 * reward and send it to the server.
 */
package com.eltator.mobile;

import com.android.billingclient.api.PlayPays;

import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.*;

/** A pre-registration reward found on game_enter goes to /pay/notify/google-promo and is consumed on 200. */
public class GooglePromoTest extends SdkTestBase {
    @Test
    public void rewardSentThenConsumed() throws Exception {
        loggedIn();
        // The reward must be owned before game_enter, so the check on that event finds it.
        PlayPays.grantReward("prereg_gift");
        HashMap<String, String> data = new HashMap<>();
        // UploadData takes the event name and role fields as string pairs.
        data.put("EventName", "game_enter"); data.put("ServerId", "1"); data.put("ServerName", "S1");
        data.put("RoleId", "r1"); data.put("RoleName", "Hero"); data.put("RoleLevel", "10"); data.put("MoneyNum", "0");
        player.UploadData(data);
        // Waiting for owned() to empty waits for consumption; only after that are the request
        // fields checked.
        waitFor(() -> PlayPays.owned().isEmpty());
        assertEquals(1, sent("/pay/notify/google-promo").size());
        // Field 1 of the login payload is the uid posted with the reward.
        assertEquals(heard("login 0;").split(";")[1], sent("/pay/notify/google-promo").get(0).get("uid"));
        assertTrue(sent("/pay/notify/google-promo").get(0).get("inapp_purchase_data").contains("prereg_gift"));
    }
}
