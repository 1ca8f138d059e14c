/*
 * Builds the Firebase messaging service under Robolectric and feeds it two notification messages
 * that differ only in one data key. It then reads the shadow NotificationManager to check which
 * message became a notification and where tapping it leads. Last, it hands the service a new token
 * and reads that token back from the AppsFlyer instance by reflection.
 */
package com.eltator.mobile;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.eltator.mobile.haiwai.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import cn.selletra.tanwanbridge.EltaTorPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** An FCM notification message is shown on channel "fcm" and opens the game's activity (AppsFlyer uninstall pings are not); a new token goes to AppsFlyer. */
public class PushTest extends SdkTestBase {
    @Test
    public void pushShowsNotificationAndPassesToken() throws Exception {
        startPlayer();
        MyFirebaseMessagingService fcm = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        fcm.onMessageReceived(message("Gift", "af-uinstall-tracking"));
        fcm.onMessageReceived(message("Daily gift", "campaign"));
        List<Notification> shown = shadowOf((NotificationManager) fcm.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Only the "campaign" message may show; the one carrying the "af-uinstall-tracking" key
        // must be dropped, so the count is one, not two.
        assertEquals(1, shown.size());
        // Title and channel id are joined with a space so one assertion checks both: "Daily gift"
        // + " " + "fcm".
        assertEquals("Daily gift fcm", shown.get(0).extras.getString(Notification.EXTRA_TITLE) + " " + shown.get(0).getChannelId());
        // The pending intent's saved intent must name the player activity, so tapping the
        // notification reopens the game.
        assertEquals(EltaTorPlayer.class.getName(), shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        fcm.onNewToken("tok-51");
        // The token is read from the private field "uninstallToken" by reflection, since the
        // assertion needs the stored value itself.
        assertEquals("tok-51", ReflectionHelpers.getField(AppsFlyerLib.getInstance(), "uninstallToken"));
    }

    /**
     * Puts gcm.notification.* keys in a Bundle so the RemoteMessage carries a notification.
     * dataKey adds one extra entry set to "1", and that entry is the only difference between the
     * two messages sent.
     */
    private static RemoteMessage message(String title, String dataKey) {
        Bundle b = new Bundle();
        b.putString("gcm.notification.title", title);
        b.putString("gcm.notification.body", "Come back");
        b.putString(dataKey, "1");
        return new RemoteMessage(b);
    }
}
