/*
 * Robolectric tests of the Unity-facing bridges, each run against a MessagingUnityPlayerActivity
 * built fresh in setUp. Each test calls one bridge's static entry points and checks what it did
 * through the shadowed Android system: started or stopped services, posted notifications, activity
 * launches and results, clipboard contents, share intents, device values and asset reads. Messages
 * to Unity are read back from UnityPlayer.sentMessages, where entry 0 is the object, entry 1 the
 * method and entry 2 the payload.
 */
package cn.selletra;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import cn.selletra.desktopnotify.NotifyBridge;
import cn.selletra.desktopnotify.NotifyService;
import cn.selletra.device.DeviceUtils;
import cn.selletra.image.ImageBridge;
import cn.selletra.image.ImageChooserActivity;
import cn.selletra.platform.Utility;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.selletra.Reader;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class BridgesTest {
    private Activity act;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the tests have a live
        // activity and application to inspect.
        act = Robolectric.buildActivity(MessagingUnityPlayerActivity.class).setup().get();
    }

    @Test
    public void notifyBridgeShowsNotificationAndStops() throws Exception {
        // Robolectric records started services without running them, so the test takes the
        // recorded intent and drives NotifyService by hand.
        NotifyBridge.activeNotification("{\"id\":7,\"con\":\"daily gift ready\",\"tm\":0}");
        Intent started = shadowOf(act.getApplication()).getNextStartedService();
        ServiceController<NotifyService> sc = Robolectric.buildService(NotifyService.class, started).create().startCommand(0, 1);
        // The controller is private, so it is reached by reflection, and the test calls its check
        // directly.
        Field f = NotifyService.class.getDeclaredField("notifyController");
        f.setAccessible(true);
        Object ctl = f.get(sc.get());
        Method check = ctl.getClass().getMethod("checkLocalNotification");
        check.setAccessible(true);
        Thread.sleep(10); // its time is due only after the millisecond it was set in
        check.invoke(ctl);
        NotificationManager nm = act.getSystemService(NotificationManager.class);
        // "android.text" is the key of Notification.EXTRA_TEXT, so the assertion reads the posted
        // body of notification id 7.
        assertEquals("daily gift ready", shadowOf(nm).getNotification(7).extras.getString("android.text"));

        // An empty argument is expected to stop NotifyService.
        NotifyBridge.activeNotification("");
        assertEquals(NotifyService.class.getName(), shadowOf(act.getApplication()).getNextStoppedService().getComponent().getClassName());
        sc.destroy();
        // After the service is destroyed, no notification is left showing.
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void imageBridgeSendsPickedPath() {
        // Granting the image permission first means the bridge is expected to launch the picker at
        // once.
        shadowOf(act.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ImageBridge.getLocalImagePath("Gallery", "OnImage");
        assertEquals(ImageBridge.ImageChoose_request, shadowOf(act).getNextStartedActivityForResult().requestCode);
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DISPLAY_NAME, "a.png");
        v.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // Inserting a MediaStore row gives a content uri the bridge can query; the path it reports
        // must contain /Pictures/a.
        Uri picked = act.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        assertTrue(ImageBridge.handleActivityResult(30000, Activity.RESULT_OK, new Intent().setData(picked)));
        String[] last = UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1);
        assertEquals("Gallery.OnImage", last[0] + "." + last[1]);
        assertTrue(last[2], last[2].contains("/Pictures/a"));
        // A uri with no provider still returns true, and it sends an empty payload.
        assertTrue(ImageBridge.handleActivityResult(30000, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://no.provider/7"))));
        assertEquals("", UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1)[2]); // no cursor: nothing picked
    }

    @Test
    public void imageChooserReturnsChosenPath() throws Exception {
        File pics = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pics.mkdirs();
        // The uppercase .PNG file is counted and the .txt file is not, because the grid is
        // expected to list exactly one entry.
        File img = new File(pics, "shot.PNG");
        img.createNewFile();
        new File(pics, "note.txt").createNewFile();
        ImageChooserActivity chooser = Robolectric.setupActivity(ImageChooserActivity.class);
        GridView grid = chooser.findViewById(chooser.getResources().getIdentifier("grid_view", "id", chooser.getPackageName()));
        assertEquals(1, grid.getAdapter().getCount());
        // Clicking the only row must finish the chooser with RESULT_OK and the file's absolute
        // path in the ImagePath extra.
        grid.getAdapter().getView(0, null, grid).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals(img.getAbsolutePath(), shadowOf(chooser).getResultIntent().getStringExtra(ImageBridge.ImagePath));
    }

    @Test
    public void utilitySetsClipboardAndShares() throws Exception {
        // Utility takes its text as UTF-16BE bytes; the clipboard must hold the decoded string.
        Utility.setClipboardContent("code42".getBytes("UTF-16BE"));
        ClipboardManager cm = act.getSystemService(ClipboardManager.class);
        assertEquals("code42", cm.getPrimaryClip().getItemAt(0).getText().toString());
        Utility.shareContent("T".getBytes("UTF-16BE"), "join me".getBytes("UTF-16BE"));
        Intent chooser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser title is expected to be "Eltator Game", not the first argument passed in.
        assertEquals("Eltator Game", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        assertEquals("join me", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deviceUtilsAnswers() {
        String id = DeviceUtils.GetDeviceID();
        assertNotNull(id);
        // Repeated calls must give the same device id.
        assertEquals(id, DeviceUtils.GetDeviceID());
        assertTrue(DeviceUtils.GetCPU().endsWith("&" + android.os.Build.HARDWARE));
        assertTrue(DeviceUtils.GetMaxCpuFreq() > 0);
        // The sticky battery broadcast supplies level 85 and scale 100; the remaining four fields
        // are expected to be 0 here.
        act.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 85).putExtra(BatteryManager.EXTRA_SCALE, 100));
        assertEquals("85,100,0,0,0,0", new DeviceUtils().MonitorBatteryState());
    }

    @Test
    public void readerReadsAsset() throws Exception {
        // Reader must be opened with an activity before assets can be read; sample.txt holds one
        // line.
        Reader.Open(act);
        assertEquals("eltator asset\n", new String(Reader.ReadBytes("sample.txt"), "UTF-8"));
        File out = new File(act.getCacheDir(), "copy.txt");
        // ReadToFile copies the asset to the cache file and reports true.
        assertTrue(Reader.ReadToFile("sample.txt", out.getPath()));
        assertEquals("eltator asset\n", new String(Files.readAllBytes(out.toPath()), "UTF-8"));
        Reader.Close();
        // After Close the activity's resources still work, and reopening makes reads succeed
        // again.
        assertFalse(act.getString(act.getApplicationInfo().labelRes).isEmpty());
        Reader.Open(act);
        assertEquals("eltator asset\n", new String(Reader.ReadBytes("sample.txt"), "UTF-8"));
    }
}
