/*
 * Builds the player activity by hand so the callback is set before setup runs init, with the
 * server rejecting request times.
 */
package com.eltator.mobile;

import cn.selletra.tanwanbridge.EltaTorCallback;
import cn.selletra.tanwanbridge.EltaTorPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A refused init reaches the game as "init false"; chooselogin before init re-inits. */
public class InitFailureTest extends SdkTestBase {
    @Test
    public void refusedInitThenChooseLoginInits() throws Exception {
        server.set("server.sign_window", "-1"); // the server refuses every request's time
        ActivityController<EltaTorPlayer> c = Robolectric.buildActivity(EltaTorPlayer.class);
        // The callback is a dynamic proxy that records each method name plus its first argument,
        // such as "onInitResult false", in heard.
        c.get().Init((EltaTorCallback) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{EltaTorCallback.class},
                (p, m, a) -> heard.add(m.getName() + (a == null ? "" : " " + a[0]))));
        // heard is cleared before setup, so only this init's callbacks count.
        heard.clear();
        player = c.setup().get();
        waitFor(() -> heard.contains("onInitResult false"));
        // A failed init leaves isAPPinit false.
        assertFalse(TwPlatform.isAPPinit);
        server.set("server.sign_window", "600");
        // With times accepted again, chooselogin first toasts tw_init_tip and then inits, which
        // the game hears as "onInitResult true".
        TwPlatform.getInstance().chooselogin(player, true);
        assertEquals(string("tw_init_tip"), toast());
        waitFor(() -> heard.contains("onInitResult true"));
    }
}
