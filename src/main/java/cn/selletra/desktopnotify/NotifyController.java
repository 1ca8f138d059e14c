/*
 * Keeps scheduled local notifications in a map keyed by message id and posts them, along with
 * server-pushed entries, through the system NotificationManager. NotifyService creates one
 * controller, feeds it JSON strings from start commands, and calls checkLocalNotification and
 * showServerNotification from its polling thread. On destroy it calls finish. The synchronized
 * methods guard notifyMap, which both the start commands and the polling thread touch. A due local
 * entry is shown, then moved one day forward if it is daily or dropped otherwise.
 */
package cn.selletra.desktopnotify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NotifyController {

    /**
     * The owning service acts as the Context for system services, resources and pending intents.
     */
    private NotifyService service;

    private NotificationManager notificatioManager;
    /**
     * Entries are keyed by msgId, so adding an entry with an existing id replaces the earlier
     * schedule.
     */
    private Map<Integer, NotifyData> notifyMap = new HashMap<Integer, NotifyData>();

    /**
     * Decoded lazily from the app_icon drawable and reused for every notification until finish
     * clears it.
     */
    private Bitmap largeIcon;

    /**
     * Class name of the activity opened when a notification is tapped; the service sets it from
     * the MainClass extra.
     */
    private String mainActivityClass;

    /**
     * Replaced only when an added JSON carries a url field; the polling thread fetches it every
     * round.
     */
    private String serverNotifyUrl = "";

    public NotifyController(NotifyService service) {
        this.service = service;
        this.notificatioManager = (NotificationManager) this.service
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Compares each entry's notifyTime with the current time, so an entry fires on the first poll
     * after it falls due, up to one polling interval late.
     */
    public synchronized void checkLocalNotification() {
        if (notifyMap.size() > 0) {
            long currTime = System.currentTimeMillis();
            // Removals are collected and applied after the loop, because removing from the map
            // while iterating its keySet would throw ConcurrentModificationException.
            LinkedList<Integer> removeList = null;
            for (Integer integer : notifyMap.keySet()) {
                NotifyData status = notifyMap.get(integer);
                if (status != null) {
                    if (status.notifyTime < currTime) {
                        // A null title falls back to the app_name string, and silent false keeps
                        // the default lights and sound.
                        showNotification(null, status.message, integer, false);
                        if (status.dailyNotify) {
                            // The next time is counted from the previous due time, not from now:
                            // an entry due at T fires next at T + 86,400,000 ms.
                            status.notifyTime += MilliSecondsOneDay;
                        } else {
                            if (removeList == null) {
                                removeList = new LinkedList<Integer>();
                            }
                            removeList.add(integer);
                        }
                    }
                }
            }

            if (removeList != null) {
                for (Integer id : removeList) {
                    notifyMap.remove(id);
                }
            }
        }
    }

    /**
     * An element must hold an int id and a boolean ise, or it is skipped silently. optString gives
     * "" for a missing t, so the title is then empty rather than the app name.
     */
    public void showServerNotification(JSONArray jsonArray) {
        if (jsonArray != null) {
            for (int i = 0, count = jsonArray.length(); i < count; i++) {
                JSONObject obj = jsonArray.optJSONObject(i);
                if (obj != null) {
                    try {
                        int msgId = obj.getInt("id");
                        showNotification(obj.optString("t"), obj.optString("c"), msgId, obj.getBoolean("ise"));
                    } catch (Exception ex) {

                    }
                }
            }
        }
    }

    /**
     * Invalid JSON adds nothing. A url field only updates the server address. A past time drops a
     * one-off entry, while a daily one moves a day ahead: tm = -60 gives a first showing 24 h
     * minus 60 s from now.
     */
    public synchronized void addNewNotification(String newStat) {
        NotifyData data = NotifyData.fromJSON(newStat);
        if (data != null) {
            if (data.url != null) {
                this.serverNotifyUrl = data.url;
            } else {
                if (data.notifyTime < System.currentTimeMillis()) {
                    if (!data.dailyNotify) {
                        return;
                    }
                    data.notifyTime += MilliSecondsOneDay;
                }

                notifyMap.put(data.msgId, data);
            }
        }
    }

    public String GetServerNotifyUrl() {
        return this.serverNotifyUrl;
    }

    /**
     * cancelAll removes every notification this app has posted, including server-pushed ones.
     */
    public synchronized void finish() {
        this.largeIcon = null;
        if (this.notificatioManager != null) {
            this.notificatioManager.cancelAll();
        }
        notifyMap.clear();
    }

    public void setMainActivityName(String mainclass) {
        this.mainActivityClass = mainclass;
    }

    /**
     * Content must be longer than two characters, so null, "" or "ok" posts nothing.
     */
    private void showNotification(String title, String content, int notifyID, Boolean silent) {
        if (this.notificatioManager != null) {
            if (content != null && content.length() > 2) {
                if (title == null) {
                    title = this.service.getString(this.getStringResource("app_name"));
                }
                int smallIconResID = getDrawableResource("wao_notify_s");
                Intent intent = getIntent();
                // Every notification uses request code 0 and the same intent, so they share one
                // PendingIntent that opens mainActivityClass.
                PendingIntent pendingIntent = PendingIntent.getActivity(this.service,
                        0, intent, 0);
                // A failed decode leaves the icon null, so it is retried on the next notification
                // and the large icon is left out until then.
                if (this.largeIcon == null) {
                    try {
                        this.largeIcon = BitmapFactory.decodeResource(
                                this.service.getResources(),
                                this.getDrawableResource("app_icon"));
                    } catch (Exception ex) {

                    }
                }

                Notification notification;
                Notification.Builder builder = new Notification.Builder(this.service);
                // A null silent counts as false, so lights and sound are on.
                if (!(silent != null ? silent.booleanValue() : false)) {
                    builder.setDefaults(Notification.DEFAULT_LIGHTS
                            | Notification.DEFAULT_SOUND);
                }

                builder.setVisibility(Notification.VISIBILITY_PUBLIC);
                builder.setAutoCancel(true)
                        .setContentTitle(title) // 标题
                        .setContentText(content) // 内容
                        .setSmallIcon(smallIconResID) // 图标
                        .setContentIntent(pendingIntent)
                        .setWhen(System.currentTimeMillis());
                if (this.largeIcon != null) {
                    builder.setLargeIcon(this.largeIcon);
                }

                notification = builder.build();

                // Posting with an id already on screen replaces that notification instead of
                // adding another.
                this.notificatioManager.notify(notifyID, notification);
            }
        }
    }

    private Intent getIntent() {
        ComponentName cn = new ComponentName(this.service.getPackageName(), mainActivityClass);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(cn);
        return intent;
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists.
     */
    private int getStringResource(String resourceName) {
        return this.service.getResources()
                .getIdentifier(resourceName, "string", this.service.getPackageName());
    }

    private int getDrawableResource(String resourceName) {
        return this.service.getResources()
                .getIdentifier(resourceName, "drawable", this.service.getPackageName());
    }

    /**
     * 86,400,000 fits in an int and widens to long when added to notifyTime.
     */
    private static final int MilliSecondsOneDay = 24 * 3600 * 1000;

    private static class NotifyData {
        public int msgId;
        public String message;
        public long notifyTime;
        public boolean dailyNotify;
        public String url;

        /**
         * Returns null only for unparseable JSON. Missing fields default to id 1000, day false,
         * con null, tm 0 and url null, so tm = 90 schedules the entry for now + 90,000 ms.
         */
        public static NotifyData fromJSON(String jsonStr) {
            NotifyData data = null;
            try {
                JSONObject obj = new JSONObject(jsonStr);
                data = new NotifyData();
                data.msgId = obj.optInt("id", 1000);
                data.dailyNotify = obj.optBoolean("day", false);
                data.message = obj.optString("con", null);
                data.notifyTime = System.currentTimeMillis() + obj.optInt("tm", 0) * 1000L;
                data.url = obj.optString("url", null);
            } catch (JSONException e) {

            }

            return data;
        }
    }
}
