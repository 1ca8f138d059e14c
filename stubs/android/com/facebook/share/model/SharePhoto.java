// Stand-in for a photo to share on Facebook.
package com.facebook.share.model;

import android.graphics.Bitmap;

public class SharePhoto {
    private Bitmap bitmap;

    public static class Builder {
        private final SharePhoto photo = new SharePhoto();

        public Builder setBitmap(Bitmap bitmap) {
            photo.bitmap = bitmap;
            return this;
        }

        /**
         * Returns the builder's one shared instance; Facebook builds a new object each call.
         */
        public SharePhoto build() {
            return photo;
        }
    }
}
