/*
 * Starts or stops the notification service from the Unity side. One static call builds an explicit
 * Intent for NotifyService in the current activity's package. A non-empty JSON string is attached,
 * along with the activity's class name, and passed to startService; null or empty input stops the
 * service instead.
 */
package cn.selletra.desktopnotify;

import android.content.ComponentName;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

public class NotifyBridge {

    /**
     * 设置通知推送
     *
     * @param jsonData JSON字符串，可含以下字段：
     *                 id：消息编号，相同id的通知会覆盖，默认为1000
     *                 con：通知的实际内容
     *                 tm：通知多久后发送，单位是秒
     *                 day：是否每天通知（布尔值）
     *                 url：服务器通知地址，设置后只更新地址，不添加本地通知
     *                 为空时停止通知服务
     */
    public static void activeNotification(String jsonData) {
        // Everything depends on the current activity, which supplies both the package name and the
        // context, so nothing happens before Unity has one.
        if (UnityPlayer.currentActivity != null) {
            String className = NotifyService.class.getName();
            Intent activeService = new Intent(className);
            activeService.setPackage("cn.selletra.desktopnotify");
            ComponentName oldCn = new ComponentName(
                    UnityPlayer.currentActivity.getPackageName(), className);
            // Setting the component makes the intent explicit, so the target is fixed regardless
            // of the action string.
            activeService.setComponent(oldCn);
            if (jsonData != null && jsonData.length() > 0) {
                activeService.putExtra(NotifyService.Info, jsonData);
                // The service later builds the tap intent of each notification from this class
                // name, so taps reopen this activity.
                activeService.putExtra(NotifyService.MainClass, UnityPlayer.currentActivity.getClass().getName());
                UnityPlayer.currentActivity.startService(activeService);
            } else {
                UnityPlayer.currentActivity.stopService(activeService);
            }
        }
    }
}
