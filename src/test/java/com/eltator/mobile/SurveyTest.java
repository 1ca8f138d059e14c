package com.eltator.mobile;

import android.app.Activity;
import android.content.Intent;

import com.eltator.mobile.activity.TwWebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.net.URI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** survey() opens the survey page for request 2002; on return the listener hears whether it was done. */
public class SurveyTest extends SdkTestBase {
    @Test
    public void surveyResultReachesListener() throws Exception {
        loggedIn();
        Boolean[] done = {null};
        TwPlatform.getInstance().survey(b -> done[0] = b);
        ShadowActivity.IntentForResult r = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(2002, r.requestCode);
        assertEquals(TwWebActivity.class.getName(), r.intent.getComponent().getClassName());
        String page = r.intent.getStringExtra("webUrl");
        assertTrue(page, page.startsWith(server.url() + "/page/survey?"));
        new URI("http", page.substring(5), null).toURL().openStream().close(); // the user fills the survey in; the browser quotes the address
        shadowOf(player).receiveResult(r.intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> done[0] != null);
        assertTrue(done[0]);
        assertTrue(TwPlatform.getInstance().isSurvey());
    }
}
