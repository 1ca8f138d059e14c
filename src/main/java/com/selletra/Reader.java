/*
 * Lets Unity code read files from the APK assets, either into a byte array or copied to a path on
 * disk. Open must run first to capture an AssetManager; both readers log and return null or false
 * while it is missing. Close drops the reference.
 */
package com.selletra;

import android.app.Activity;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * JAR安卓库与unity通信
 */
public class Reader {
    private static AssetManager assetManager = null;
	
	/**
	 * Only the first activity's AssetManager is kept; later calls do nothing until Close resets
	 * it.
	 */
	public static void Open(Object activity){
		if(assetManager == null){
			assetManager = ((Activity)activity).getAssets();
		}
	}

    public static void Close(){
        if(assetManager != null) {
            assetManager = null;
        }
    }
	
	public static byte[] ReadBytes(String path){
        if(assetManager == null){
            Log.e("unity", "assetManager is null");
			return null;
        }

		InputStream in = null;
		byte[] buffer = null;

		try{
			in = assetManager.open(path);

			// Buffer size comes from available() at open time; the loop below fills it until that
			// length is reached or the stream ends.
			int length = in.available();
			buffer = new byte[length];

			int off = 0, read;
			// read may return fewer bytes than asked, so the offset advances until the buffer is
			// full; bytes left unfilled stay zero.
			while(off < length && (read = in.read(buffer, off, length - off)) != -1) {
				off += read;
			}
		}
		catch(Exception e){
			Log.e("unity", "Copy file.", e);
			return null;
		}
		finally {
			if(in != null){
				try{
					in.close();
				}
				catch (Exception e){
					 Log.e("unity", "Failed to close input steam.", e);
				}
			}
		}

		return buffer;
	}
	 
    public static boolean ReadToFile(String fileName, String outPath){
		if(assetManager == null){
            Log.e("unity", "assetManager is null");
			return false;
        }

		InputStream in = null;
		FileOutputStream out = null;

		try{
			in = assetManager.open(fileName);
			File outFile = new File(outPath);  
		    out = new FileOutputStream(outFile);
		    byte[] buffer = new byte[4096];  
		    int read;
		    // Copies in 4096-byte chunks, writing only the count actually read each time.
		    while((read = in.read(buffer)) != -1) {  
		        out.write(buffer, 0, read);  
		    }
		}
		catch(Exception e){
			Log.e("unity", "Copy file.", e);
			return false;
		}
		finally {
			if(in != null){
				try{
					in.close();
				}
				catch (Exception e){
					 Log.e("unity", "Failed to close input steam.", e);
				}
			}
			
			if(out != null){
				try{
					out.close();
				}
				catch (Exception e){
					 Log.e("unity", "Failed to close output steam.", e);
				}
			}
		}
		
		return true;
	}
}
