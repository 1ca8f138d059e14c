/*
 * Runs a gallery pick in two steps. autoObtainStoragePermission checks the photo permission,
 * stores the activity and listener, and starts the pick. The host activity must then forward its
 * onActivityResult here, where the chosen image is decoded and passed to the listener. The stored
 * activity and listener stay on the shared instance between the two calls, and a later pick
 * overwrites them.
 */
package com.eltator.mobile.camearAndphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwPlatform;

import java.io.InputStream;

/**
 * Picks a photo from the gallery and hands it (uri and bitmap) to the listener.
 */
public class CamearPhotoControl {
    private static CamearPhotoControl mInstance;
    private Activity mActivity;
    private CamearCallBack.CamearCallBackListener mListener;

    public static CamearPhotoControl getInstance() {
        if (mInstance == null) {
            mInstance = new CamearPhotoControl();
        }
        return mInstance;
    }

    /**
     * Opens the gallery when the storage permission is granted; otherwise asks for it, and the
     * next call opens the gallery.
     */
    public void autoObtainStoragePermission(Activity activity, CamearCallBack.CamearCallBackListener listener) {
        if (activity == null || !TwControlCenter.getInstance().requestPhotoPermission(activity)) {
            return;
        }
        mActivity = activity;
        mListener = listener;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // TwPlatform's CTRL_TYPE records the pending request before the picker opens.
        TwPlatform.CTRL_TYPE = TwPlatform.CODE_GALLERY_REQUEST;
        activity.startActivityForResult(intent, TwPlatform.CODE_GALLERY_REQUEST);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A different request code, a cancelled pick, missing data or no stored listener or
        // activity makes this return without calling the listener.
        if (requestCode != TwPlatform.CODE_GALLERY_REQUEST || resultCode != Activity.RESULT_OK
                || data == null || data.getData() == null || mListener == null || mActivity == null) {
            return;
        }
        Uri uri = data.getData();
        Bitmap bitmap = null;
        try {
            InputStream in = mActivity.getContentResolver().openInputStream(uri);
            if (in != null) {
                // decodeStream gives null for data it cannot read, and an exception also leaves
                // bitmap null; the listener is still called with the uri.
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mListener.onCCBResult(uri, bitmap);
    }
}
