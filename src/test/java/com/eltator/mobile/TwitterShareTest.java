/*
 * Calls shareTwitter on a started player and takes the next activity started, expecting a chooser
 * that wraps an ACTION_SEND intent.
 */
package com.eltator.mobile;

import android.content.Intent;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** shareTwitter opens the tweet composer. */
public class TwitterShareTest extends SdkTestBase {
    @Test
    public void shareTwitterOpensComposer() throws Exception {
        startPlayer();
        TwPlatform.getInstance().shareTwitter(player);
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The wrapped send intent is read from the chooser's EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}
