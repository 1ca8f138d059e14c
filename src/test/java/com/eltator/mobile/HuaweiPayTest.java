package com.eltator.mobile;

import com.eltator.mobile.net.status.TwBaseInfo;

import org.junit.Test;

import static org.junit.Assert.*;

/** On the huawei store, channel parent 5 buys through the Huawei module, whose stand-in answers unpaid. */
public class HuaweiPayTest extends PayBase {
    @Test
    public void huaweiAnswersUnpaid() throws Exception {
        server.set("pay_channel", "5:Huawei:5");
        loggedIn();
        TwBaseInfo.gAppStore = "huawei";
        pay("gem_60");
        waitFor(() -> heard("pay ") != null);
        assertEquals("5", sent("/pay/order/create").get(0).get("channelid"));
        assertTrue(heard("pay ").startsWith("pay 60000 "));
        assertTrue(sent("/pay/notify/huawei").isEmpty());
    }
}
