/*
 * Holds the listener type that receives a picked photo's uri and its decoded bitmap.
 */
package com.eltator.mobile.camearAndphoto;

import android.graphics.Bitmap;
import android.net.Uri;

public class CamearCallBack {
    public interface CamearCallBackListener {
        void onCCBResult(Uri uri, Bitmap bitmap);
    }
}
