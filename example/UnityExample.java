// The start: does the Unity game's part and no more. It starts the stub SDK server, points BaseService at it, starts
// EltaTorPlayer under Robolectric, grants what a user grants and calls the player's methods as a Unity script would,
// printing each callback. Run: mvn -q test -Dtest=UnityExample
package example;

import android.Manifest;
import android.os.Looper;


import cn.selletra.tanwanbridge.EltaTorCallback;
import cn.selletra.tanwanbridge.EltaTorPlayer;

import com.eltator.mobile.net.service.BaseService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import sdkserver.SdkServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The Robolectric runner supplies the Android framework and a shadowed main looper, so the
 * activity and its callbacks run on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    /**
     * Granted to the application at the start of run, before the player activity is built.
     */
    public static final String[] USER_GRANTS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA};

    /** Points every server URL of the SDK at the given base URL (the setting for runs and tests). */
    public static void useServer(String url) {
        // The base URL is set before initApi is called; the fields below are plain strings, each
        // the base plus its own path, so for base B SDK_NEW_LOG becomes B/t-sdk.
        BaseService.COMMON_URL = url;
        BaseService.initApi();
        BaseService.USER_DESTORY_ACCOUNT_URL = url + "/user/auth/cancel";
        BaseService.SDK_NEW_LOG = url + "/t-sdk";
        BaseService.SDK_EXCEPTION_LOG = url + "/t-bug";
        BaseService.GOOGLE_INSTALL_LOG = url + "/t-referrer";
        BaseService.SERVER_TIME_URL = url + "/t.php";
        BaseService.STATISTICS_PAY_URL = url;
        // A one-element array holding the base with a trailing slash.
        BaseService.backHost = new String[]{url + "/"};
        BaseService.H5_DOMAIN_URL = url + "/h5/index/run?";
        BaseService.DISCORD_LOGIN = url + "/web_sdk/index/discord/?type=sdk";
    }

    /** Runs the main looper, as Android would, until the condition holds or 20 s have passed. */
    public static boolean runUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // 400 rounds of 50 ms make the 20 s limit. Each round moves the main looper's clock on by
        // 50 ms and also sleeps 50 ms of real time, so work on other threads, such as requests to
        // the server, can finish.
        for (int i = 0; i < 400 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // The condition is checked once more, so the result is false only on a timeout; the
        // callers here ignore it, so a missing callback shows only as a missing printed line.
        return done.call();
    }

    @Test
    public void run() throws Exception {
        // The server is started and its URL applied before the activity exists, so the player's
        // first requests go to it.
        SdkServer server = SdkServer.start(0);
        useServer(server.url());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(USER_GRANTS);
        // Every callback line is appended here, and the runUntil conditions poll this list.
        final List<String> heard = new ArrayList<>();
        // setup() takes the activity through create, start and resume before the SDK is used.
        EltaTorPlayer player = Robolectric.buildActivity(EltaTorPlayer.class).setup().get();
        player.Init(new EltaTorCallback() {
            public void onInitResult(boolean result) { say(heard, "onInitResult " + result); }
            public void onLoginResult(String infoStr) { say(heard, "onLoginResult " + infoStr); }
            public void onLogoutResult() { say(heard, "onLogoutResult"); }
            public void onSwitchAccount() { say(heard, "onSwitchAccount"); }
            public void onPayResult(int result, String info) { say(heard, "onPayResult " + result + " " + info); }
        });
        // Login waits until init has reported true.
        runUntil(() -> heard.contains("onInitResult true"));

        player.Login();
        // Any login result ends the wait, whether it succeeded or not.
        runUntil(() -> heard.stream().anyMatch(s -> s.startsWith("onLoginResult")));

        player.ShowUserCenter();
        // The wait ends once a fragment tagged twUserCenterDialog is attached to the player's
        // fragment manager.
        runUntil(() -> player.getFragmentManager().findFragmentByTag("twUserCenterDialog") != null);
        System.out.println("user center shown: " + (player.getFragmentManager().findFragmentByTag("twUserCenterDialog") != null));

        Thread.sleep(1100); // a player's pause: the SDK drops taps that come too fast
        HashMap<String, String> role = new HashMap<>();
        role.put("serverId", "1"); role.put("serverName", "S1"); role.put("roleId", "r1"); role.put("roleName", "Hero");
        // cp_order includes the current time in milliseconds, so each run sends a distinct order
        // id.
        role.put("roleLevel", "10"); role.put("productId", "gem_60"); role.put("cp_order", "cp-" + System.currentTimeMillis());
        player.Pay(role);
        runUntil(() -> heard.stream().anyMatch(s -> s.startsWith("onPayResult")));

        HashMap<String, String> data = new HashMap<>();
        data.put("EventName", "game_enter"); data.put("ServerId", "1"); data.put("ServerName", "S1");
        data.put("RoleId", "r1"); data.put("RoleName", "Hero"); data.put("RoleLevel", "10"); data.put("MoneyNum", "5");
        player.UploadData(data);
        player.EventTrack("tutorial_done");
        // Only the tracked event is waited for; the UploadData request is not waited on
        // separately.
        runUntil(() -> server.logs().stream().anyMatch(l -> "tutorial_done".equals(l.get("event_name"))));
        for (Map<String, String> log : server.logs()) {
            // Only the logs that carry a roleID key or the tutorial_done event are printed.
            if (log.containsKey("roleID") || "tutorial_done".equals(log.get("event_name"))) {
                System.out.println("server received " + log.get("_path") + " event " + log.get("event_name") + " role " + log.get("roleName"));
            }
        }

        player.LogOut();
        // The server is stopped only after logout has been heard or the wait has run out.
        runUntil(() -> heard.contains("onLogoutResult"));
        server.stop();
    }

    /**
     * Each line is recorded before it is printed, so a poll that runs after this call already sees
     * it.
     */
    private static void say(List<String> heard, String line) {
        heard.add(line);
        System.out.println("Unity heard: " + line);
    }
}
