/*
 * Drives the TwPlatform singleton against the started player activity in three stages: the float
 * button, the display-cutout mode on focus changes, and the orientation of pages that survey
 * opens. Each stage idles the main looper before it checks, so that posted work has run. The
 * orientation set by twSetScreenOrientation carries into the next survey call, so the order of the
 * last steps matters.
 */
package com.eltator.mobile;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.eltator.mobile.activity.TwWebActivity;
import com.eltator.mobile.net.status.TwBaseInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The float button only when init's android_float is "1", and gone again on destroy; notch, and the orientation SDK pages open in. */
public class FloatViewTest extends SdkTestBase {
    @Test
    public void floatFollowsInitFlag() throws Exception {
        startPlayer();
        ViewGroup content = player.findViewById(android.R.id.content);
        // This is the baseline child count. With android_float not yet served, starting the float
        // must leave the count unchanged.
        int views = content.getChildCount();
        TwPlatform.getInstance().startFloatView(player);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(views, content.getChildCount());

        // doInit runs init again with the flag now served as "1". Waiting on isOpenFloatView makes
        // sure the answer is applied before startFloatView reads it.
        server.set("android_float", "1");
        TwControlCenter.getInstance().doInit(player, true);
        waitFor(() -> TwPlatform.getInstance().isOpenFloatView);
        TwPlatform.getInstance().startFloatView(player);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(views + 1, content.getChildCount());
        // Destroying removes exactly the one added view, so the count returns to the baseline.
        TwPlatform.getInstance().destoryFloatView(player);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(views, content.getChildCount());

        // Gaining focus sets the short-edges cutout mode and losing focus sets never. Both are
        // read straight from the window's attributes.
        TwPlatform.getInstance().onWindowFocusChanged(player, true);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, player.getWindow().getAttributes().layoutInDisplayCutoutMode);
        TwPlatform.getInstance().onWindowFocusChanged(player, false);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER, player.getWindow().getAttributes().layoutInDisplayCutoutMode);

        // survey starts TwWebActivity. The started intent is built into a real activity so its
        // requested orientation can be read, which is unspecified by default.
        TwPlatform.getInstance().survey(null);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, Robolectric.buildActivity(TwWebActivity.class, shadowOf(player).getNextStartedActivity()).setup().get().getRequestedOrientation());
        // After twSetScreenOrientation(1), the next page opens in landscape. The call with 5 only
        // checks the stored TwBaseInfo.screenOrientation, which maps to sensor.
        TwPlatform.getInstance().twSetScreenOrientation(1);
        TwPlatform.getInstance().survey(null);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, Robolectric.buildActivity(TwWebActivity.class, shadowOf(player).getNextStartedActivity()).setup().get().getRequestedOrientation());
        TwPlatform.getInstance().twSetScreenOrientation(5);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, TwBaseInfo.screenOrientation);
    }
}
