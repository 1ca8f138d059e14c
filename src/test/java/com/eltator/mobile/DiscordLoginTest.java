/*
 * Starts Discord login from the chooser and builds the DiscordActivity from the intent it
 * launched. It then calls the page's "h5" JavaScript bridge directly to feed a login answer. The
 * same answer is sent twice: first after a page start on a foreign URL, then after one on the
 * loaded login URL. Exactly one ext-login must follow.
 */
package com.eltator.mobile;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.eltator.mobile.activity.DiscordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Discord login; the page's h5.discord answer is taken only on the login host. */
public class DiscordLoginTest extends SdkTestBase {
    @Test
    public void discordLogin() throws Exception {
        startPlayer();
        player.SwitchAccount();
        waitFor(() -> heard.contains("switch"));
        player.Login();
        click(ShadowDialog.getLatestDialog(), "tw_switch_discord_btn");
        Intent started = shadowOf(player).getNextStartedActivity();
        Activity discord = Robolectric.buildActivity(DiscordActivity.class, started).setup().get();
        WebView web = (WebView) view(discord.getWindow().getDecorView(), "pay_web_view_id");
        ShadowWebView page = shadowOf(web);
        assertTrue(page.getLastLoadedUrl().startsWith(server.url() + "/web_sdk/index/discord/?type=sdk&appid="));
        Object h5 = page.getJavascriptInterface("h5");
        // getJavascriptInterface returns a plain Object, so the discord method is reached by
        // reflection.
        Method js = h5.getClass().getMethod("discord", String.class);
        js.setAccessible(true);
        String answer = "{\"id\":\"42\",\"access_token\":\"dc\",\"email\":\"p@example.com\"}";

        // Simulates navigation to another host, and the answer that follows must be dropped.
        page.getWebViewClient().onPageStarted(web, "https://elsewhere.example/x", null);
        js.invoke(h5, answer);
        // Back on the loaded login URL, the same answer is accepted.
        page.getWebViewClient().onPageStarted(web, page.getLastLoadedUrl(), null);
        js.invoke(h5, answer);
        waitFor(() -> heard("login 0;") != null);
        assertEquals(1, sent("/user/auth/ext-login").size());
        assertEquals("8", sent("/user/auth/ext-login").get(0).get("channelid"));
        assertTrue(heard("login 0;").split(";")[4].startsWith("discord"));
        // The activity finishes itself once the login has gone through.
        assertTrue(discord.isFinishing());
    }
}
