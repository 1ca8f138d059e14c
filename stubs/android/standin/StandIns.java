// Shared plumbing of the SDK stand-ins: an activity result handed back the way the system would, and ids derived from the device.
package standin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.lang.reflect.Method;
import java.util.UUID;

public class StandIns {
    // Calls the activity's onActivityResult on the main thread, after the caller's current work.
    public static void deliverResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onActivityResult.setAccessible(true);
                onActivityResult.invoke(activity, requestCode, resultCode, data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    // The same id for the same device, app and purpose.
    public static String deviceId(Context context, String purpose) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes((purpose + ":" + androidId + ":" + context.getPackageName()).getBytes()).toString();
    }
}
