/*
 * Backs the chooser grid with one page of image paths at a time. setDataSource swaps the page, and
 * the caller must then call notifyDataSetChanged. getView reuses or creates an ImageView, shows
 * the cached thumbnail from ImageCache and tags the view with its path. The shared click listener
 * reads that tag.
 */
package cn.selletra.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {
    /**
     * Null until the first setDataSource call; every method treats null as an empty page.
     */
    private ArrayList<String> dataSource;
    private Context con;
    private android.view.View.OnClickListener listener;

    public ImageGridAdapter(Context con, android.view.View.OnClickListener l) {
        this.con = con;
        // One listener serves every cell and finds the path through the view's tag.
        listener = l;
    }

    public void setDataSource(ArrayList<String> ds) {
        dataSource = ds;
    }

    @Override
    public int getCount() {
        return dataSource != null ? dataSource.size() : 0;
    }

    @Override
    public Object getItem(int pos) {
        if (dataSource != null && pos >= 0 && pos < dataSource.size()) {
            return dataSource.get(pos);
        }
        return null;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        ImageView imageView = (ImageView) view;
        if (imageView == null) {
            imageView = new ImageView(con);
            // Set only on creation; recycled views keep it.
            imageView.setOnClickListener(listener);
        }
        if (dataSource != null && pos >= 0 && pos < dataSource.size()) {
            String path = dataSource.get(pos);
            // May be null if decoding fails; setImageBitmap(null) then clears whatever a recycled
            // view showed before.
            Bitmap b = ImageCache.getImageFromPath(path);
            imageView.setImageBitmap(b);
            // Set on every bind, so a recycled view reports its current path rather than an
            // earlier one.
            imageView.setTag(path);
        }

        return imageView;
    }
}
