/*
 * Loads images as downsampled bitmaps and caches them by file path for the picker grid.
 * getImageFromPath checks a static path-to-WeakReference map and falls back to decodeFile at about
 * 128×128. The map holds weak references, so the garbage collector may free entries and they are
 * decoded again. clearCache recycles every live bitmap and empties the map; savePng writes a
 * bitmap to disk.
 */
package cn.selletra.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

public final class ImageCache {
    private static final int ImageWidth = 128;
    private static final int ImageHeight = 128;

    /**
     * Shared by all callers; an entry whose referent was collected stays in the map until
     * overwritten or cleared.
     */
    private static HashMap<String, WeakReference<Bitmap>> bitmaps = new HashMap<String, WeakReference<Bitmap>>();

    public static Bitmap getImageFromPath(String path) {
        Bitmap b = null;
        WeakReference<Bitmap> br = bitmaps.get(path);
        if(br!=null) {
            b = br.get();
            if(b!=null) {
                // A recycled bitmap cannot be drawn, so it is treated as a cache miss.
                if(b.isRecycled()) {
                    b = null;
                }
            }
        }
        if(b==null) {
            b = decodeFile(path, ImageWidth, ImageHeight);
            // A failed decode is not cached, so the next call tries again.
            if(b!=null) {
                br = new WeakReference<Bitmap>(b);
                bitmaps.put(path, br);
            }
        }
        return b;
    }

    /**
     * After this, any view still holding one of these bitmaps must not draw it, since each live
     * one is recycled.
     */
    public static void clearCache() {
        Iterator<WeakReference<Bitmap>> iterator = bitmaps.values().iterator();
        while(iterator.hasNext()) {
            WeakReference<Bitmap> ref = iterator.next();
            Bitmap bitmap = ref.get();
            if(bitmap!=null) {
                if(!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
        bitmaps.clear();
    }

    /**
     * Overwrites the file (append false) with lossless PNG, where the quality of 100 has no
     * effect. Returns false if any step throws.
     */
    public static boolean savePng(Bitmap b, String filePath) {
        boolean ok = false;
        try
        {
            File file = new File(filePath);
            if(!file.exists())
                file.createNewFile();

            FileOutputStream fos = new FileOutputStream(file, false);
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            ok = true;
        } catch ( Exception e)
         {
        }
        return ok;


    }
    /**
     * Decodes in two passes: bounds only, then pixels with a power-of-two inSampleSize. The scale
     * doubles while half the scaled size still meets both limits. Example: 1000×800 with 128×128
     * gives scale 2 (500,400), then 4 (250,200); 1000/4/2 = 125 < 128 stops there, giving about
     * 250×200. Returns null if the file cannot be opened.
     */
    public static Bitmap decodeFile(String imagePath, int maxImageWidth, int maxImageHeight) {
        Bitmap b = null;
        try {
            File file = new File(imagePath);
            FileInputStream fis = new FileInputStream(file);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Allocates no pixels; only outWidth and outHeight are filled, and they are -1 when
            // decoding fails, which leaves scale at 1.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(fis, null, opts);
            int scale = 1;
            while (opts.outWidth / scale / 2 >= maxImageWidth
                    && opts.outHeight / scale / 2 >= maxImageHeight) {
                scale *= 2;
            }
            try {
                fis.close();
            } catch (Exception e) {
            }
            BitmapFactory.Options opts2 = new BitmapFactory.Options();
            opts2.inSampleSize = scale;
            // The first stream was consumed by the bounds pass, so the file is opened again.
            fis = new FileInputStream(file);
            b = BitmapFactory.decodeStream(fis, null, opts2);
            try {
                fis.close();
            } catch (Exception e) {
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return b;
    }
}
