package com.eltator.mobile;

import org.junit.Test;

/** twFBsharelink opens the Facebook share dialog and its callback toasts the result. */
public class FacebookShareTest extends SdkTestBase {
    @Test
    public void shareLinkToastsResult() throws Exception {
        startPlayer();
        TwPlatform.getInstance().twFBsharelink(player, server.url() + "/page/fb-share", "title", "quote");
        waitFor(() -> string("tw_share_suc").equals(toast()));
    }
}
