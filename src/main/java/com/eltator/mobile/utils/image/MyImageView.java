/*
 * Loads a picture from a URL. It sets the picture only when the answer is HTTP 200 and decodes to
 * a bitmap; otherwise the current image stays.
 */
package com.eltator.mobile.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** ImageView that shows a picture from a URL. setImageURL blocks: call it off the main thread. */
public class MyImageView extends ImageView {

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURL(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Any status other than 200 returns without reading the body.
            if (conn.getResponseCode() != 200) {
                return;
            }
            InputStream in = conn.getInputStream();
            // decodeStream returns null for data it cannot decode, and the image is then left
            // unchanged.
            final Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap != null) {
                // setImageBitmap has to run on the UI thread, so the decoded bitmap is handed over
                // with post.
                post(new Runnable() {
                    @Override
                    public void run() {
                        setImageBitmap(bitmap);
                    }
                });
            }
        } catch (Exception e) {
            // Network and I/O errors are printed and leave the image unchanged.
            e.printStackTrace();
        }
    }
}
