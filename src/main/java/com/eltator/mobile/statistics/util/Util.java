/*
 * Static helpers for the statistics reports. statisticsPay gets the game id through getDataFormXML
 * and the site and agent ids from CommonFunctionUtils, signs the request with an MD5 token and
 * sends it as a GET through GetDataImpl. getDataFormXML reads manifest meta-data and mirrors it to
 * a file in the app's external documents folder, and that file is the fallback when the manifest
 * lacks the key. The remaining helpers cover device ids, connectivity, resource and meta-data
 * lookup, a click debounce, dp and px conversion, screen size and a SHA-256 certificate check.
 */
package com.eltator.mobile.statistics.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import com.eltator.mobile.base.CommonFunctionUtils;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.service.BaseService;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.utils.UtilCom;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Util {

    private static final String TAG = "Util";
    /**
     * Time of the last click that isFastDoubleClick accepted, shared by every caller.
     */
    private static long mLastClickTime;
    private static final long mIntervalTime = 2000L;

    /**
     * Blocking network call; EltatorManage runs it on a worker thread.
     */
    public static void statisticsPay(Context context,String money, String orderid, String serverId, String date){

        String siteId = CommonFunctionUtils.getPlaceId();
        String agentId = CommonFunctionUtils.getAgentId();

        String gid = getDataFormXML(context,"TPLAY_APP_ID");
        // Seconds since the epoch. The same string is sent as the time field and is also part of
        // the hashed token.
        String time = ""+System.currentTimeMillis()/1000;
        String token = time+"@haomeng$91wan#"+gid;

        // Each of the three ids must be non-null, non-empty and not "0". Otherwise nothing is sent
        // and only a log line remains.
        if( gid == null || "0".equals(gid)|| "".equals(gid)){
                Log.i("feng","不存在gid");
                return;
        }

        if( siteId == null || "0".equals(siteId) || "".equals(siteId)){
                Log.i("feng","不存在sid");
                return;
        }

        if( agentId == null || "0".equals(agentId) || "".equals(agentId)){
                Log.i("feng","不存在uid");
                return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("os","2");         //系统类型 IOS为1 Android为2
        map.put("orderid",orderid);
        map.put("device_id",getDeviceParams(context));
        map.put("money",""+money);
        map.put("game_id",gid);        //游戏Id
        map.put("server_id",serverId);   //区ID
        map.put("agent_id",agentId);   //用户ID 相当于uid
        map.put("site_id",siteId);         //渠道 相当于sid
        map.put("data",date);          //角色等属性
        map.put("time",time);
        // The token is the MD5 of the time, a fixed string and the game id, sent as 32 lowercase
        // hex characters.
        map.put("token",MD5Calc(token));

        // Passing false leaves the activation flag untouched, and the reply is only logged.
        String resultStr = GetDataImpl.getInstance(context).activateGame(BaseService.STATISTICS_PAY_URL,map,false);
        Log.i("feng","s-json:"+resultStr);

    }

    public static String getDeviceParams(Context context) {
        // 获取手机IMEI码
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String IMEI = "";
        // The permission is checked against the activity from UtilCom, not the given context.
        // Without the permission the result is an empty string.
        if (ActivityCompat.checkSelfPermission(UtilCom.getInfo().getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            String ANDROID_ID = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            try {
                // The result has the form: android id, a hyphen, then the telephony device id.
                IMEI = ANDROID_ID+"-"+tm.getDeviceId();
            } catch (SecurityException e) {
                // Android 10 and later refuse the device id to unprivileged apps even with the
                // permission; the id then stays empty.
            }

        }
        return IMEI;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives false, and a network that is still connecting counts as
        // connected.
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            return mNetworkInfo.isConnectedOrConnecting();
        }
        return false;
    }

    public static String getDataFormXML(Context context,String key) {

        /*
        获取渠道等基本信息：先从配置文件中获取，有值时保存到本地文件，没有时从本地文件读取
         */

        ApplicationInfo appInfo = null;
        String value = null;
        PackageManager pm = context.getPackageManager();
        try {
            appInfo = pm.getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (metaData != null) {

                // getInt gives 0 for a missing or non-int key. getString of a missing key gives
                // null, which falls back to the file below.
                value = metaData.getInt(key)+"";
                if (value.equals("0")){
                    value = metaData.getString(key);
                }

            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Both branches use the same file: a value found in the manifest overwrites it, and a
        // missing value is read back from it. For example, an int meta-data entry 1234 becomes the
        // string "1234" and is written to Documents/TPLAY_APP_ID under the app's external files
        // folder.
        String path = context. getExternalFilesDir(Environment. DIRECTORY_DOCUMENTS). getAbsolutePath()+"/"+key;
        // Only a null, empty or "0" value falls back to the file.
        if(TextUtils.isEmpty(value) || "0".equals(value)){

            File file = new File(path);
            // If the file does not exist either, the method returns whatever the manifest step
            // left, which is null or "0".
            if(file.exists()) {

                InputStream inputStream;
                try {
                    inputStream = new FileInputStream(file);
                    // The whole file is decoded as UTF-8 text with no trimming.
                    byte[] buffer = new byte[inputStream.available()];
                    inputStream.read(buffer);
                    inputStream.close(); // 关闭输入流

                    value = new String(buffer, "UTF-8");

                } catch (IOException e2) {

                    e2.printStackTrace();
                }
            }
        }else {

            FileOutputStream fos;
            try {
                // Write errors are only printed, and the manifest value is returned either way.
                fos = new FileOutputStream(path);//获得FileOutputStream
                //将要写入的字符串转换为byte数组
                byte[] bytes = value.getBytes();
                fos.write(bytes);//将byte数组写入文件
                fos.flush();//刷新缓存区
                fos.close();//关闭流
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return value;
    }

    /**
     * Returns 0 when the key is missing or holds a non-int value, and also when any lookup fails.
     */
    public static int getIntFromMateData(Context context, String key) {
        Object val = 0;
        ApplicationInfo appInfo = null;

        PackageManager pm = context.getPackageManager();
        try {
            appInfo = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            val = 0;
            Bundle metaData = appInfo.metaData;
            if (metaData != null) {

                val = metaData.getInt(key);
            }

        } catch (Exception e) {

        }
        return (Integer) val;
    }

    public static String getStringFromMateData(Context context,String key) {

        ApplicationInfo appInfo = null;
        String value = null;
        PackageManager pm = context.getPackageManager();
        try {
            appInfo = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (metaData != null) {

                // Appending "" turns a missing key into the string "null". Null is returned only
                // when there is no meta-data bundle or the package lookup fails.
                value = metaData.getString(key)+"";
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return value;
    }

    public static String getString(Context context,String name){

        String ret = "";

        if(context == null) return ret;

        try {
            // Looks the string up by resource name through UtilCom. A null context or any failure
            // gives an empty string.
            int id = UtilCom.getIdByName(context, "string", name);
            ret = context.getString(id);

        }catch (Throwable e){
            android.util.Log.i(TAG,"error getString : name "+name);
        }

        return ret;


    }

    public static void setActivateFlag(String flagActivate, Context context){
        SharedPreferences sp=context.getSharedPreferences("activate_xml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The key is a fixed prefix plus TwBaseInfo.gAppId, so each app id keeps its own flag.
        // commit writes synchronously on the calling thread.
        editor.putString("tanwanflag"+ TwBaseInfo.gAppId, flagActivate);
        editor.commit();
    }

    public static final String MD5Calc(final String text) {

        try {
            byte[] plainText = null;
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(text.getBytes("utf-8"));
            plainText = md.digest();
            StringBuffer buf = new StringBuffer("");
            // Each signed byte is shifted into 0..255 and padded to two hex digits. For example,
            // -1 becomes 255 and "ff", and 10 becomes "0a", which gives 32 characters for the
            // 16-byte digest.
            for (int offset = 0; offset < plainText.length; offset++) {
                int i = plainText[offset];
                if (i < 0) {
                    i += 256;
                }
                if (i < 16) {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(i));
            }
            md.reset();
            return buf.toString().toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached only when MD5 or UTF-8 is unavailable, and the caller then gets null.
        return null;
    }
    
    public static boolean isFastDoubleClick(Context context) {
        long time = System.currentTimeMillis();
        long timeD = time - mLastClickTime;
        // Only an accepted call moves the timestamp. Taps at t, t+1500 and t+2100 ms give false,
        // true and false, because the window counts from the last accepted tap.
        if ( timeD >= mIntervalTime ) {
            mLastClickTime = time;
            return false;
        } else {
            return true;
        }
    }
    
    public static class DensityUtil {  
		  
        /** 
         * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
         */  
        public static int dip2px(Context context, float dpValue) {  
            final float scale = context.getResources().getDisplayMetrics().density;  
            // Adding 0.5 before truncating rounds to the nearest pixel. At density 2.75, 10 dp
            // gives 27.5 + 0.5, truncated to 28 px.
            return (int) (dpValue * scale + 0.5f);  
        }  
  
        /** 
         * 根据手机的分辨率从 px(像素) 的单位 转成为 dp 
         */  
        public static int px2dip(Context context, float pxValue) {  
            final float scale = context.getResources().getDisplayMetrics().density;  
            // The same rounding in reverse: 28 px at density 2.75 gives 10.18 + 0.5, truncated to
            // 10 dp.
            return (int) (pxValue / scale + 0.5f);  
        }  
    }  
    
    public static class GetScreenParams {
		public static int getWidth(Context context) {
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			// Both sizes are in pixels of the default display, read from the WindowManager of the
			// given context.
			return wm.getDefaultDisplay().getWidth();
		}

		public static int getHeight(Context context) {
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			return wm.getDefaultDisplay().getHeight();
		}
	}

    public static boolean isSSLCertOk(SslCertificate sslcert, String sha256){

        // The expected hash must be lowercase hex. If it cannot be parsed, bcert is null and the
        // comparison below gives false.
        byte[] bcert = hexToBytes(sha256);
        MessageDigest md;
        X509Certificate x509Cert;

        // The certificate's DER bytes come from the bundle that SslCertificate saves under the
        // x509-certificate key. They are re-parsed as X.509 and hashed whole, and any missing
        // piece or exception returns false.
        Bundle bundle = SslCertificate.saveState(sslcert);
        if (bundle != null){
            byte[] bytes = bundle.getByteArray("x509-certificate");
            if (bytes != null){
                try{
                    InputStream certstream = new ByteArrayInputStream(bytes);
                    CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
                    Certificate mycert = null;
                    mycert = certFactory.generateCertificate(certstream);
                    x509Cert = (X509Certificate)mycert;
                    md = MessageDigest.getInstance("SHA-256");
                    byte[] der = x509Cert.getEncoded();
                    md.update(der);
                    byte[] digest = md.digest();
                    return Arrays.equals(digest, bcert);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    public static byte[] hexToBytes(String hexStr) {
        if(hexStr == null || hexStr.trim().length() == 0)
            return null;

        // Two characters make one byte, high nibble first, so "0aff" gives 0x0a and 0xff (-1 as a
        // byte). Only lowercase digits are accepted. Any other character returns null, as does a
        // null or blank string.
        byte[] bytes = new byte[hexStr.length() / 2];
        char[] s = hexStr.toCharArray();
        String digital = "0123456789abcdef";
        for (int i = 0; i < bytes.length; i++) {
            int c = digital.indexOf(s[i * 2]);
            int d = digital.indexOf(s[i * 2 + 1]);
            if(c == -1 || d == -1){
                return null;
            }
            bytes[i] = (byte) ((c << 4) | d);
        }
        return bytes;
    }
}
