// Stand-in for Facebook's photo share content.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public class SharePhotoContent {
    private final List<SharePhoto> photos = new ArrayList<>();

    public static class Builder {
        private final SharePhotoContent content = new SharePhotoContent();

        public Builder addPhoto(SharePhoto photo) {
            content.photos.add(photo);
            return this;
        }

        /**
         * Returns the shared instance, so later addPhoto calls change it; Facebook builds a new
         * object.
         */
        public SharePhotoContent build() {
            return content;
        }
    }
}
