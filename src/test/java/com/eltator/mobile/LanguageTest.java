/*
 * Runs two checks: a ko device with the server's app_lang set to th, traced through requests and
 * resources, and a table of device locales and server values passed to UtilCom.setSystemLang.
 */
package com.eltator.mobile;

import android.content.Context;

import com.eltator.mobile.utils.UtilCom;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** The SDK language comes from the device locale, then the server's app_lang, and is sent as lang. */
public class LanguageTest extends SdkTestBase {
    @Test
    @Config(qualifiers = "ko")
    public void deviceThenServerLanguageIsSent() throws Exception {
        server.set("app_lang", "th");
        loggedIn();
        // Init is sent before the server's language is known, so it carries the device's: ko maps
        // to kr. Later requests carry th, and the resources switch to it.
        assertEquals("kr", sent("/user/init/index").get(0).get("lang"));
        assertEquals("th", sent("/user/auth/fast-register").get(0).get("lang"));
        assertEquals("th", player.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void languageChoiceRule() {
        // Each row holds the device qualifier, the server value, the expected getSystemLang and
        // the expected locale language. For example, fr with de gives en, but fr with kr gives kr
        // and Korean.
        String[][] cases = {{"zh-rCN", "", "cn", "zh"}, {"zh-rTW", "all", "tw", "zh"}, {"ko", "", "kr", "ko"}, {"fr", "de", "en", "en"},
                {"fr", "kr", "kr", "ko"}, {"en", "ja", "ja", "ja"}, {"ja", "cn", "cn", "zh"}};
        for (String[] c : cases) {
            RuntimeEnvironment.setQualifiers(c[0]);
            Context app = RuntimeEnvironment.getApplication();
            UtilCom.setSystemLang(app, c[1]);
            // The row itself is the failure message, so a mismatch names its case.
            assertEquals(String.join(",", c), c[2] + " " + c[3], UtilCom.getSystemLang() + " " + app.getResources().getConfiguration().locale.getLanguage());
        }
    }
}
