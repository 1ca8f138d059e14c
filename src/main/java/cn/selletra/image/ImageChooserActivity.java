/*
 * Shows a paged grid of JPEG and PNG files found by a recursive walk of the public Pictures, DCIM
 * and Downloads folders, and returns the tapped file's path. onCreate finds the layout and views
 * by resource name, fills allImagePath, then sets up ImageGridAdapter with the first page. Arrow
 * buttons move currentPage and swap in another 15-path slice. A tap sets RESULT_OK with the path
 * under ImageBridge.ImagePath and finishes; back sets RESULT_CANCELED.
 */
package cn.selletra.image;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class ImageChooserActivity extends Activity {
    /**
     * Extensions are compared after lowercasing, so "PNG" and "Jpg" both match.
     */
    public static final List<String> FILE_EXTN = Arrays.asList("jpg", "jpeg", "png");
    public static final int PerPageNum = 15;

    private GridView imageGrid;
    private TextView folderName;
    private TextView imageCount;
    private ImageGridAdapter adapter;

    /**
     * Zero-based; totalPage stays 0 when no image is found.
     */
    private int currentPage = 0;
    private int totalPage = 0;
    private Locale defLoc = Locale.getDefault();
    /**
     * Filled once in onCreate in traversal order, which sets the grid order.
     */
    private LinkedList<String> allImagePath = new LinkedList<String>();

    /**
     * getIdentifier returns 0 when no resource has that name.
     */
    private int getStringResource(String name) {
        return getResources().getIdentifier(name, "string", getPackageName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String packageName = getPackageName();
        Resources resources = getResources();
        // Resources are looked up by name, so the app must define the layout "image_chooser" and
        // the ids used below.
        setContentView(resources.getIdentifier("image_chooser", "layout", packageName));

        imageGrid = findViewById(resources.getIdentifier("grid_view", "id", packageName));
        folderName = findViewById(resources.getIdentifier("title", "id", packageName));
        imageCount = findViewById(resources.getIdentifier("count", "id", packageName));

        View leftBtn = findViewById(resources.getIdentifier("leftBtn", "id", packageName));
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // adapter is null when no image was found; the guards keep it unused then, since
                // currentPage 0 and totalPage 0 make both checks false.
                if (hasPrePage()) {
                    adapter.setDataSource(getPrePage());
                    adapter.notifyDataSetChanged();
                }
            }
        });

        View rightBtn = findViewById(resources.getIdentifier("rightBtn", "id", packageName));
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasNextPage()) {
                    adapter.setDataSource(getNextPage());
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Missing permission only shows a toast; the scan still runs.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, getStringResource("no_perm_img"), Toast.LENGTH_LONG).show();
        }

        // This call order decides the order of images in the grid.
        queryAllImages(Environment.DIRECTORY_PICTURES);
        queryAllImages(Environment.DIRECTORY_DCIM);
        queryAllImages(Environment.DIRECTORY_DOWNLOADS);

        // The title view shows the total number of images found.
        folderName.setText(Integer.toString(allImagePath.size()));

        int num = allImagePath.size();
        if (num > 0) {
            currentPage = 0;
            // Ceiling division: 31 images give (30/15)+1 = 3 pages, and 15 give 1.
            totalPage = ((num - 1) / PerPageNum) + 1;
            adapter = new ImageGridAdapter(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The path comes from the tag set in ImageGridAdapter.getView.
                    String path = (String) v.getTag();
                    Intent data = new Intent();
                    data.putExtra(ImageBridge.ImagePath, path);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            });
            // getPage also sets the "page/total" label.
            adapter.setDataSource(getPage());
            imageGrid.setAdapter(adapter);
        } else {
            // No adapter is set, so the grid stays empty.
            imageCount.setText("0/0");
        }
    }

    /**
     * Callers check hasPrePage or hasNextPage first, so currentPage stays within [0, totalPage-1].
     */
    private ArrayList<String> getPrePage() {
        currentPage--;
        return getPage();
    }

    private ArrayList<String> getNextPage() {
        currentPage++;
        return getPage();
    }

    /**
     * Returns the slice [currentPage*15, min((currentPage+1)*15, size)). Example: page 2 of 31
     * images gives indices 30 to 30, one path, and the label "3/3".
     */
    private ArrayList<String> getPage() {
        int all = allImagePath.size();
        int start = currentPage * PerPageNum;
        int end = Math.min((currentPage + 1) * PerPageNum, all);

        ArrayList<String> list = new ArrayList<String>();
        for (int i = start; i < end; i++) {
            list.add(allImagePath.get(i));
        }
        imageCount.setText(String.format("%d/%d", (currentPage + 1), totalPage));
        return list;
    }

    private boolean hasNextPage() {
        return currentPage < totalPage - 1;
    }

    private boolean hasPrePage() {
        return currentPage > 0;
    }

    private boolean IsSupportedFile(String filePath) {
        // Takes the text after the last dot, e.g. "b.PNG" gives "PNG"; with no dot, lastIndexOf is
        // -1 and the whole path is compared.
        String ext = filePath.substring((filePath.lastIndexOf(".") + 1), filePath.length());

        if (FILE_EXTN.contains(ext.toLowerCase(defLoc))) {
            return true;
        } else {
            return false;
        }
    }

    private void queryAllImages(String album_name) {
        File file = Environment.getExternalStoragePublicDirectory(album_name);
        // A missing folder, or one that is not a directory, is skipped.
        if (file.isDirectory()) {
            queryFolder(file);
        }
    }

    /**
     * Walks depth-first; listFiles returns null for unreadable folders, which are skipped.
     */
    private void queryFolder(File file) {
        File[] files = file.listFiles();

        if (files != null && files.length > 0) {
            // We need to process each item in the array
            for (int i = 0; i < files.length; i++) {
                String path = files[i].getAbsolutePath();
                File f = new File(path);
                if (f.isDirectory()) {
                    queryFolder(f);
                } else {
                    // Check if the file is an image
                    if (IsSupportedFile(path)) {
                        allImagePath.add(path);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Lets the caller tell a back press apart from a selection.
        setResult(Activity.RESULT_CANCELED, null);
        super.onBackPressed();
    }
}
