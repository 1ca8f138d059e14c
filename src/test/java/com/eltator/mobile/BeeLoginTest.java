package com.eltator.mobile;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** With no Bee app to take the beeauth link, startBee tells the user to install it. */
public class BeeLoginTest extends SdkTestBase {
    @Test
    public void beeNotInstalled() throws Exception {
        startPlayer();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        TwPlatform.getInstance().startBee(player);
        waitFor(() -> "please install Bee Network".equals(toast()));
        assertNull(shadowOf(player).getNextStartedActivity());
    }
}
