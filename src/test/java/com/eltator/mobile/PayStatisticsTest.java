package com.eltator.mobile;

import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.eltator.mobile.statistics.EltatorManage;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** EltatorManage.statisticsPay sends the order to STATISTICS_PAY_URL with the md5 token; a non-numeric money is refused. */
public class PayStatisticsTest extends SdkTestBase {
    @Test
    public void statisticsPayReachesServerWithToken() throws Exception {
        startPlayer();
        Bundle meta = shadowOf(player.getPackageManager()).getInternalMutablePackageInfo(player.getPackageName()).applicationInfo.metaData;
        meta.putInt("TPLAY_AGENT_ID", 7); meta.putInt("TPLAY_PLACE_ID", 8); // the channel ids a game's manifest sets
        shadowOf(player.getSystemService(TelephonyManager.class)).setDeviceId("imei-5");
        EltatorManage.getInstance().statisticsPay(player, "6.x", "o-bad", "1", "role");
        assertEquals("金額請輸入類型有誤", toast());
        EltatorManage.getInstance().statisticsPay(player, "6.99", "o-42", "1", "role");
        waitFor(() -> stats() != null); // the server logs it only when game_id and token check out
        assertEquals("o-42 6.99 7 8", stats().get("orderid") + " " + stats().get("money") + " " + stats().get("agent_id") + " " + stats().get("site_id"));
        assertTrue(server.logs().stream().noneMatch(r -> "o-bad".equals(r.get("orderid"))));
        assertTrue(stats().get("device_id"), stats().get("device_id").endsWith("-imei-5")); // phone state is granted

        meta.remove("TPLAY_APP_ID"); // a manifest without the game id: the one saved before is used
        EltatorManage.getInstance().statisticsPay(player, "1", "o-43", "1", "role");
        waitFor(() -> stats("o-43") != null);
        assertEquals("1001", stats("o-43").get("game_id"));
    }

    private static Map<String, String> stats() {
        return stats("o-42");
    }

    private static Map<String, String> stats(String order) {
        return server.logs().stream().filter(r -> "/statistics-pay".equals(r.get("_path")) && order.equals(r.get("orderid"))).findFirst().orElse(null);
    }
}
