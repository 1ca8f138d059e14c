/*
 * Lets Unity pick an image from the system gallery and get its file path back by UnitySendMessage.
 * getLocalImagePath stores the Unity target in static fields, then either opens the picker on the
 * UI thread or asks for read permission with request code 4001. The host activity must forward its
 * permission and activity results to the two static handlers. These open the picker after a grant,
 * turn the returned content URI into a path, and always answer Unity, sending "" on refusal,
 * cancel or an unresolvable URI. scanFile is separate and only asks the media scanner to index a
 * file.
 */
package cn.selletra.image;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.unity3d.player.UnityPlayer;

import java.io.File;

public class ImageBridge {
    /**
     * Set by each getLocalImagePath call and read by both handlers, so a second call before the
     * first result redirects the answer.
     */
    private static String U3DNotifyClass;
    private static String U3DNotifyMethod;
    /**
     * Intent extra key that ImageChooserActivity uses for the chosen path.
     */
    public static String ImagePath = "path";

    /**
     * Request code matched in handleActivityResult.
     */
    public static final int ImageChoose_request = 30000;

    /**
     * Checks READ_MEDIA_IMAGES on API 33 and later, and READ_EXTERNAL_STORAGE below that. A false
     * return means a request was just started; the answer arrives in onRequestPermissionsResult
     * with code 4001.
     */
    private static Boolean CheckImagePermission(){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
            if (ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(UnityPlayer.currentActivity, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 4001);
                return false;
            }
            else{
                return true;
            }
        }
        else{
            if (ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(UnityPlayer.currentActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 4001);
                return false;
            }
            else{
                return true;
            }
        }
    }

    public static void getLocalImagePath(String unityclass, String unitymethod){
        U3DNotifyClass = unityclass;
        U3DNotifyMethod = unitymethod;

        Boolean perGranted = CheckImagePermission();
        // If not granted, nothing more happens here; onRequestPermissionsResult continues the
        // flow.
        if(perGranted) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    openAlbum();
                }
            });
        }
    }

    /**
     * Broadcasts a media-scan request for the file, on the UI thread, so the gallery can list it.
     */
    public static void scanFile(final String filePath){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanIntent.setData(Uri.fromFile(new File(filePath)));
                UnityPlayer.currentActivity.sendBroadcast(scanIntent);
            }
        });
    }

    /**
     * Its result comes back through the activity's onActivityResult with ImageChoose_request; both
     * callers post it to the UI thread.
     */
    public static void openAlbum(){
        //进入相册
        Intent getPhotoIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        UnityPlayer.currentActivity.startActivityForResult(getPhotoIntent, ImageBridge.ImageChoose_request);
    }

    /**
     * Returns true when the request code belongs to this class, so the host can stop dispatching
     * it, and false otherwise.
     */
    public static boolean handleActivityResult (int requestCode, int resultCode, Intent data) {
        if(ImageBridge.ImageChoose_request == requestCode){
            if(resultCode == Activity.RESULT_OK && data!=null){
                //获取图片地址
                Uri selectImageUri = data.getData();
                // get the path from uri
                String selectImagePath = "";
                // Resolves the content URI to a file path through the MediaStore DATA column; a
                // provider without that column, or no cursor, leaves "".
                String[] filePathColumn= {MediaStore.Images.Media.DATA};
                Cursor cursor = UnityPlayer.currentActivity.getContentResolver().query(selectImageUri,filePathColumn, null, null, null);
                if(cursor != null) {
                    int column = cursor.getColumnIndex(filePathColumn[0]);
                    if(cursor.moveToFirst() && column >= 0) {
                        selectImagePath = cursor.getString(column);
                    }
                    cursor.close();
                }

                //根据结果通知Unity
                UnityPlayer.UnitySendMessage(U3DNotifyClass, U3DNotifyMethod, selectImagePath);
            }
            else{
                // Cancel, or an OK result without data, is reported as an empty path.
                UnityPlayer.UnitySendMessage(U3DNotifyClass, U3DNotifyMethod, "");
            }

            return true;
        }

        return false;
    }

    public  static  boolean onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults){
        // Opens the album once the request made in CheckImagePermission comes back granted;
        // a refusal notifies Unity with "".
        if(4001 == requestCode)
        {
            // Only the first result is checked, since one permission was requested; an empty array
            // means the request was interrupted.
            if(grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                UnityPlayer.UnitySendMessage(U3DNotifyClass, U3DNotifyMethod, "");
                return true;
            }
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    openAlbum();
                }
            });

            return true;
        }

        return false;
    }
}
