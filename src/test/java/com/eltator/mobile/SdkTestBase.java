package com.eltator.mobile;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import cn.selletra.tanwanbridge.EltaTorCallback;
import cn.selletra.tanwanbridge.EltaTorPlayer;
import example.UnityExample;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import sdkserver.SdkServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared set-up of the tests: the stub server in-process, the player as Unity starts it, and view lookups by name. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected static SdkServer server;
    /** What the game heard through EltaTorCallback, e.g. "init true", "login 0;uid;token;0;name", "pay 1 msg". */
    protected final List<String> heard = new ArrayList<>();
    protected EltaTorPlayer player;

    @Before
    public void pointAtServer() throws Exception {
        if (server == null) server = SdkServer.start(0);
        UnityExample.useServer(server.url());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(UnityExample.USER_GRANTS);
    }

    protected EltaTorPlayer startPlayer() throws Exception {
        player = Robolectric.buildActivity(EltaTorPlayer.class).setup().get();
        player.Init(new EltaTorCallback() {
            public void onInitResult(boolean result) { heard.add("init " + result); }
            public void onLoginResult(String infoStr) { heard.add("login " + infoStr); }
            public void onLogoutResult() { heard.add("logout"); }
            public void onSwitchAccount() { heard.add("switch"); }
            public void onPayResult(int result, String info) { heard.add("pay " + result + " " + info); }
        });
        waitFor(() -> heard.contains("init true"));
        return player;
    }

    /** Starts the player and logs in as a guest, as Login() does on a first start. */
    protected EltaTorPlayer loggedIn() throws Exception {
        startPlayer();
        player.Login();
        waitFor(() -> heard("login 0;") != null);
        Thread.sleep(1100); // the SDK drops taps that come less than a second apart
        return player;
    }

    /** The first callback line that starts with the prefix, or null. */
    protected String heard(String prefix) {
        for (String s : new ArrayList<>(heard)) if (s.startsWith(prefix)) return s;
        return null;
    }

    protected static void waitFor(Callable<Boolean> done) throws Exception {
        assertTrue("timed out", UnityExample.runUntil(done));
    }

    /** The requests the server received on a path. */
    protected static List<Map<String, String>> sent(String path) {
        return server.requests().stream().filter(r -> path.equals(r.get("_path"))).collect(Collectors.toList());
    }

    /** The events the Firebase Analytics stand-in was given, oldest first. */
    protected List<Pair<String, Bundle>> firebaseEvents() {
        return ReflectionHelpers.getField(FirebaseAnalytics.getInstance(player), "events");
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String string(String name) {
        return RuntimeEnvironment.getApplication().getString(id("string", name));
    }

    protected static int id(String type, String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, type, "com.gg.amw.hd");
    }

    protected Fragment fragment(String tag) {
        return player.getFragmentManager().findFragmentByTag(tag);
    }

    /** A view by its id name, in a Dialog, a DialogFragment, a Fragment or a View. */
    protected static View view(Object root, String name) {
        int id = id("id", name);
        View v;
        if (root instanceof Dialog) v = ((Dialog) root).findViewById(id);
        else if (root instanceof DialogFragment && ((DialogFragment) root).getDialog() != null) v = ((DialogFragment) root).getDialog().findViewById(id);
        else if (root instanceof Fragment) v = ((Fragment) root).getView().findViewById(id);
        else v = ((View) root).findViewById(id);
        assertNotNull("no view " + name, v);
        return v;
    }

    protected static void click(Object root, String name) {
        view(root, name).performClick();
    }

    protected static void type(Object root, String name, String text) {
        ((TextView) view(root, name)).setText(text);
    }
}
