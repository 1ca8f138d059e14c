/*
 * Builds a game_enter map and uploads it before login and again after. Between the two uploads, an
 * open order is queued under the logged-in uid. It then checks the single game_enter log field by
 * field, the bind-check request, and the order sent to the Google notify path.
 */
package com.eltator.mobile;

import com.eltator.mobile.orderSyn.Budan;
import com.eltator.mobile.orderSyn.ResultOrder;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;

/** UploadData sends the role to /t-sdk (only once logged in); game_enter also checks binding and recovers open orders. */
public class UploadDataTest extends SdkTestBase {
    @Test
    public void gameEnterUploadsRoleThenChecksBindAndRecoversOrders() throws Exception {
        startPlayer();
        HashMap<String, String> d = new HashMap<>();
        d.put("EventName", "game_enter"); d.put("ServerId", "1"); d.put("ServerName", "S1");
        d.put("RoleId", "r1"); d.put("RoleName", "Hero"); d.put("RoleLevel", "10"); d.put("MoneyNum", "5");
        player.UploadData(d); // no uid yet: dropped
        player.Login();
        waitFor(() -> heard("login 0;") != null);
        String uid = heard("login 0;").split(";")[1];
        // The order is queued under the new uid so that the game_enter upload finds it open, and
        // the notify request carries its id.
        Budan.getInstance().addListOrderDeduplication(new ResultOrder(uid, "o-38", "{}", "sig"));
        player.UploadData(d);
        waitFor(() -> !sent("/pay/notify/google").isEmpty());
        List<Map<String, String>> logs = sent("/t-sdk").stream().filter(r -> "game_enter".equals(r.get("event_name"))).collect(Collectors.toList());
        // Exactly one log is expected, because the pre-login upload sent none.
        assertEquals(1, logs.size());
        Map<String, String> log = logs.get(0);
        // The map keys appear renamed in the log, for example RoleId "r1" becomes roleID and
        // ServerId "1" becomes serverID. The log adds event_platform "game" and first "1".
        assertEquals("r1|Hero|10|1|S1|5|" + uid + "|game|1", String.join("|", log.get("roleID"), log.get("roleName"),
                log.get("roleLevel"), log.get("serverID"), log.get("serverName"), log.get("moneyNum"), log.get("userid"),
                log.get("event_platform"), log.get("first")));
        assertEquals(uid, sent("/user/info/upgrade-tips").get(0).get("uid"));
        assertEquals("o-38", sent("/pay/notify/google").get(0).get("orderid"));
    }
}
