/*
 * Helpers callable from Unity that share text through the Android chooser and put text on the
 * clipboard. Both take UTF-16BE byte arrays and return at once on empty input. They do their
 * Android work in a Runnable posted to the current Unity activity's UI thread, and
 * convertBytesToString turns the bytes back into a String for both.
 */
package cn.selletra.platform;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import java.nio.charset.Charset;

public class Utility {
    /**
     * Share text
     */
    public static void shareContent(final byte[] title, final byte[] content) {
        // Only content gates the call; a null or empty title still goes through and becomes a null
        // subject.
        if (content == null || content.length <= 0) {
            return;
        }

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = UnityPlayer.currentActivity;
                if (activity == null) {
                    return;
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, convertBytesToString(title));
                    intent.putExtra(Intent.EXTRA_TEXT, convertBytesToString(content));
                    // The chooser title is the "app_name" string, looked up by name at runtime in
                    // the activity's own package; if that lookup or the launch throws, the catch
                    // below drops the share silently.
                    String appName = activity.getString(activity.getResources().getIdentifier("app_name", "string", activity.getPackageName()));
                    intent = Intent.createChooser(intent, appName);
                    activity.startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Set clipboard content
     */
    public static void setClipboardContent(final byte[] content) {
        if (content == null || content.length <= 0) {
            return;
        }

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Content was checked non-empty before posting, so clipContent is non-null here.
                String clipContent = convertBytesToString(content);
                ClipboardManager cmb = (ClipboardManager)UnityPlayer.currentActivity.getSystemService(Activity.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText(null, clipContent));
            }
        });
    }

    private static String convertBytesToString(byte[] content) {
        if (content == null || content.length <= 0) {
            return null;
        }

        // Bytes are read as UTF-16BE, two per char, so {0x00, 0x41} gives "A"; the
        // platform-default branch is taken only if the runtime reports UTF-16BE unsupported.
        return Charset.isSupported("UTF-16BE") ? new String(content, Charset.forName("UTF-16BE")) : new String(content);
    }
}
