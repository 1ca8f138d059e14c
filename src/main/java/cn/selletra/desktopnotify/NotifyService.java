/*
 * Background service that owns one NotifyController and one polling thread, both created lazily on
 * the first start command. Each start command passes the activity class name and JSON data from
 * its extras to the controller. Every WaitTime, the thread checks due local notifications, then
 * sends a GET to the server URL and shows the "notis" entries of a 200 response. onDestroy clears
 * the controller and stops the thread.
 */
package cn.selletra.desktopnotify;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotifyService extends Service {
    public static final String MainClass = "main";
    public static final String Info = "info";
    public static final String StartTime = "startTime";

    public static final String ServerNotificationRespInfo = "notis";

    private NotifyController notifyController;
    private MessageThread msgThread;

    /**
     * Pause between polling rounds in milliseconds: 30 × 1000 = 30,000.
     */
    private int WaitTime = 30 * 1000;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (this.notifyController == null) {
            this.notifyController = new NotifyController(this);
            this.msgThread = new MessageThread();
            this.msgThread.start();
        }
        // These extra keys match the ones NotifyBridge puts on its intent.
        if (intent.hasExtra(MainClass)) {
            this.notifyController.setMainActivityName(intent.getStringExtra(MainClass));
        }
        if (intent.hasExtra(Info)) {
            this.notifyController.addNewNotification(intent.getStringExtra(Info));
        }
        // After the process is killed, the system restarts the service with the last intent
        // redelivered. Only that one entry is re-added, since the controller holds its schedule in
        // memory.
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // The service is started, never bound.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.notifyController != null) {
            this.notifyController.finish();
            this.notifyController = null;
            // The flag ends the loop at its next check, and the interrupt wakes the sleep so run
            // breaks at once.
            this.msgThread.isRunning = false;
            this.msgThread.interrupt();
            this.msgThread = null;
        }
    }

    private class MessageThread extends Thread {
        private static final int TimeOut = 30;
        private boolean isRunning = true;

        @Override
        public void run() {
            while (this.isRunning) {
                try {
                    // Sleeping first means the first check happens one WaitTime after the thread
                    // starts.
                    Thread.sleep(WaitTime);
                } catch (InterruptedException e) {
                    break;
                }
                // Checked every round because onDestroy nulls the controller from another thread.
                if (NotifyService.this.notifyController != null) {
                    NotifyService.this.notifyController
                            .checkLocalNotification();
                    this.syncServer();
                }
            }
        }

        /**
         * Any failure, such as a malformed URL, a network error or a non-JSON body, is printed and
         * the round is skipped; non-200 codes are ignored.
         */
        private synchronized void syncServer() {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(notifyController.GetServerNotifyUrl());
                conn = (HttpURLConnection) url.openConnection();
                // Connect and read each time out after 30 × 1000 = 30,000 ms.
                conn.setConnectTimeout(TimeOut * 1000);
                conn.setReadTimeout(TimeOut * 1000);
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setRequestMethod("GET");
                int respCode = conn.getResponseCode();
                if (respCode == 200) {
                    String responseText = inputStream2String(conn.getInputStream());
                    JSONObject jsonObject = new JSONObject(responseText);
                    // Checked again because the controller may have been cleared while the request
                    // was in flight.
                    if (notifyController != null) {
                        JSONArray array = jsonObject.optJSONArray(ServerNotificationRespInfo);
                        if (array != null) {
                            notifyController.showServerNotification(array);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }


        }

    }

    /**
     * Lines are joined without separators, which is enough for a JSON body; bytes are decoded with
     * the platform default charset.
     */
    public String inputStream2String(InputStream is) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(is));
        StringBuffer buffer = new StringBuffer();
        String line = "";
        while ((line = in.readLine()) != null) {
            buffer.append(line);
        }
        return buffer.toString();
    }

}
