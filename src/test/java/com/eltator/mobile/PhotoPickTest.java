/*
 * Calls autoObtainStoragePermission twice, first without and then with READ_MEDIA_IMAGES, and
 * reads the activity the player starts each time. Without the permission, only a request with code
 * 13 goes out. With it, the gallery pick with code 22 starts. A real PNG is written to the cache,
 * so the returned URI yields a bitmap.
 */
package com.eltator.mobile;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.eltator.mobile.camearAndphoto.CamearPhotoControl;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Gallery request (22): the gallery pick asks for the photo permission first; its result comes back through EltaTorPlayer to the listener. */
public class PhotoPickTest extends SdkTestBase {
    @Test
    public void galleryResultReachesListener() throws Exception {
        startPlayer();
        // got holds the URI and bitmap given to the listener. It is an array so the lambdas can
        // write into it.
        Object[] got = new Object[2];
        CamearPhotoControl photos = CamearPhotoControl.getInstance();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        photos.autoObtainStoragePermission(player, (uri, bitmap) -> { got[0] = uri; got[1] = bitmap; });
        // The code-13 request is the only started activity, and the null that follows shows no
        // gallery was opened.
        assertEquals(13, shadowOf(player).getNextStartedActivityForResult().requestCode); // the permission request, no gallery
        assertNull(shadowOf(player).getNextStartedActivityForResult());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        photos.autoObtainStoragePermission(player, (uri, bitmap) -> { got[0] = uri; got[1] = bitmap; });
        ShadowActivity.IntentForResult pick = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK + " 22", pick.intent.getAction() + " " + pick.requestCode);
        File png = new File(player.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result is delivered to the player, which passes it on. The listener has run by the
        // time receiveResult returns, so got can be checked at once.
        shadowOf(player).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertEquals(Uri.fromFile(png), got[0]);
        assertNotNull(got[1]);
        // After the result is handled, CTRL_TYPE is back to -1.
        assertEquals(-1, TwPlatform.CTRL_TYPE);
    }
}
