package com.eltator.mobile;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

/** Pay creates an order and the unpaid billing stand-in answers; rules: login needed, taps <1 s apart drop, a refused order. */
public class PayOrderTest extends PayBase {
    @Test
    public void payCreatesOrder() throws Exception {
        startPlayer();
        pay("gem_60");
        assertEquals(string("tw_please_login"), toast());
        assertNotNull(heard("pay 100002 "));
        Thread.sleep(1100);
        player.Login();
        waitFor(() -> heard("login 0;") != null);
        Thread.sleep(1100);
        pay("gem_60");
        pay("gem_60");
        assertEquals(string("tw_donot_order"), toast());
        waitFor(() -> heard("pay 1 ") != null);
        List<Map<String, String>> orders = sent("/pay/order/create");
        assertEquals(1, orders.size());
        assertEquals(heard("login 0;").split(";")[1], orders.get(0).get("uid"));
        assertEquals("3", orders.get(0).get("channelid"));
        assertTrue(orders.get(0).get("cp_data").contains("gem_60"));
        assertTrue(sent("/pay/notify/google").isEmpty());
        Thread.sleep(1100);
        pay(""); // the server refuses the order
        waitFor(() -> heard("pay 100001 ") != null);
        assertEquals("product id is missing", toast());
    }
}
