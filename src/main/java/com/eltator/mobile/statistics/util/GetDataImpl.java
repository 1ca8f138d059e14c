/*
 * Sends the statistics HTTP requests and returns each response body as text. activateGame issues a
 * GET whose query string is built from a map plus a seconds timestamp, and on a 200 reply it can
 * record an activation flag through Util.setActivateFlag. uploadPayInfo issues a raw POST through
 * a client from NetworkImpl, with up to two attempts. Both hand the response stream to readJsonMy,
 * which reads and closes it, and pass the text through getJson unchanged. The single instance
 * keeps the first Context it was given and uses it for the user agent, the preferences and the
 * HTTP client.
 */
package com.eltator.mobile.statistics.util;

import android.content.Context;
import android.webkit.WebSettings;

import com.eltator.mobile.log.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

public class GetDataImpl {

    private Context context;

    private static GetDataImpl mDataImpl;

    private GetDataImpl(Context context){

        this.context = context;
    }

    /**
     * Later calls return the same instance and ignore their context argument.
     */
    public static GetDataImpl getInstance(Context context) {
        if (mDataImpl == null) {
            mDataImpl = new GetDataImpl(context);
        }
        return mDataImpl;
    }

    /**
     * 激活
     */
    public String activateGame(String url,Map<String, String> map,boolean flagActivate){
        // A null stream means a non-200 reply or an exception during the request, and both end as
        // a null result here.
        InputStream is = sendGETRequest(url,map,flagActivate);
        if(is == null){
            Log.i("feng","获取数据失败...");
            return null;
        }
        String json = readJsonMy(is);
        return getJson(json);
    }

    /**
     * 上报信息
     */
    public String uploadPayInfo(String url,String params){
        // Null covers a missing HTTP client as well as both POST attempts failing.
        InputStream is = sendPostRequest(url,params);
        if(is == null){
            Log.i("feng","获取数据失败...");
            return null;
        }
        String json = readJsonMy(is);
        return getJson(json);
    }
    /**
     * 向远程服务器 发送 GET 请求
     */
    public InputStream sendGETRequest(String url,Map<String, String> map,boolean flagActivate) {

        InputStream json = null;
        try {
            StringBuilder sb = new StringBuilder(url);

            sb.append("?"); //添加分隔符
            // Keeps the first ten digits of the millisecond clock, which for a 13-digit value are
            // the whole seconds.
            String strT = "" + System.currentTimeMillis();
            strT = strT.substring(0,10);
            sb.append("t="+strT+"&");

            // Keys go in as they are and only values are URL-encoded. A null value throws, the
            // catch below swallows it, and the method returns null.
            for (Map.Entry<String, String> entry : map.entrySet()) {
                sb.append(entry.getKey());
                sb.append("=");
                sb.append(URLEncoder.encode(entry.getValue())); // 中文转码
                sb.append("&"); // 每一个参数后面都需要拼接 & 分隔符
            }
            // The t pair always comes first, so there is always a trailing & to drop, even for an
            // empty map.
            sb.deleteCharAt(sb.length() - 1); // 删除最后一个 & 符号
            String address = sb.toString();
            HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();

            //通过WebView获取userAgent
            String userAgentString = WebSettings.getDefaultUserAgent(context) + "; JXTW";
            conn.setRequestProperty("User-Agent", userAgentString);
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            Log.i("feng", "ResponseCode:" + conn.getResponseCode());
            if (conn.getResponseCode() == 200) {
                Log.i("feng", "请求成功ResponseCode=200");
                // The flag is stored as soon as the status is 200, before the body is read, so a
                // later read failure leaves it set.
                if(flagActivate){
                    Util.setActivateFlag("yes",context);
                    Log.i("feng", "保存到本地....200");
                }else{
                    Log.i("feng", "不保存到本地....200");
                }
                json = conn.getInputStream();
            }

        } catch (Exception e) {

        }
        // Any failure, including hitting the 5000 ms connect limit, leaves json null.
        return json;
    }


    private InputStream sendPostRequest(String Url, String params){
        HttpClient Client = NetworkImpl.getHttpClient(context);
        if (Client == null) {
            return null;
        }
        HttpPost Post = new HttpPost(Url);
        Post.setHeader("content-type","text/html");
        if (params != null) {
            try {
                HttpEntity Entity = new ByteArrayEntity(params.getBytes());
                Post.setEntity(Entity);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        HttpResponse Response;
        // There are at most two attempts, and a non-200 status counts as a failure just like an
        // IOException. The 2000 ms sleep also follows the last failed attempt, so a full failure
        // costs about four seconds plus request time.
        int errorTimes = 0;
        while (errorTimes < 2) {
            try {
                Response = Client.execute(Post);
                if (Response.getStatusLine().getStatusCode() == 200) {
                    HttpEntity details = Response.getEntity();
                    return details.getContent();
                }
            } catch (IOException e) {

            }
            errorTimes++;
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
            }
        }
        return null;

    }
    /**
     * Joins all lines with their line breaks removed. A read error midway returns the text read so
     * far, and once reading starts both the reader and the stream are closed.
     */
    public static String readJsonMy(InputStream inputStream){

        StringBuilder builder = new StringBuilder();
        if(inputStream == null){
            return null;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            try {
                while ((line = reader.readLine()) != null) {
                    builder.append(line);

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return builder.toString();
        } catch (Exception e){
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private String getJson(String json) {
        return json;
    }

    public void online(String url) {
    }
}
