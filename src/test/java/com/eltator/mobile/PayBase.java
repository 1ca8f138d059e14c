package com.eltator.mobile;

import android.view.View;
import android.widget.ListView;

import java.util.HashMap;

/** The game's Pay call as Unity makes it, and the rows of the pay channel chooser. */
public abstract class PayBase extends SdkTestBase {
    protected void pay(String product) {
        HashMap<String, String> m = new HashMap<>();
        m.put("serverId", "1"); m.put("serverName", "S1"); m.put("roleId", "r1"); m.put("roleName", "Hero");
        m.put("roleLevel", "10"); m.put("productId", product); m.put("cp_order", "cp-" + System.nanoTime());
        player.Pay(m);
    }

    /** Waits while the app runs (the main looper idles), e.g. past the 2 s guard of payment verification. */
    protected static void pause(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    /** The chooser's row at a position, as its list shows it. */
    protected View chooserRow(int position) throws Exception {
        waitFor(() -> fragment("chooserecharge") != null && fragment("chooserecharge").isVisible());
        ListView list = (ListView) view(fragment("chooserecharge"), "tw_pay_list");
        return list.getAdapter().getView(position, null, list);
    }

    protected int chooserSize() throws Exception {
        chooserRow(0);
        return ((ListView) view(fragment("chooserecharge"), "tw_pay_list")).getAdapter().getCount();
    }
}
