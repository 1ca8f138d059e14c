/*
 * Calls lauchGoogleReview once with full role data and once with an empty role id, checking the
 * click report and then the toast.
 */
package com.eltator.mobile;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;

/** lauchGoogleReview runs the review flow, then reports the click to /gift/favourable/click; missing role fields get a toast. */
public class GoogleReviewTest extends SdkTestBase {
    @Test
    public void reviewFlowReportsClick() throws Exception {
        loggedIn();
        String uid = heard("login 0;").split(";")[1];
        TwPlatform.getInstance().lauchGoogleReview(player, "r1", "1", "10");
        waitFor(() -> sent("/gift/favourable/click").size() == 1);
        Map<String, String> r = sent("/gift/favourable/click").get(0);
        // The five fields are joined into one string so a mismatch shows all of them. is_jump is
        // sent as 1.
        assertEquals(uid + " r1 1 10 1", r.get("uid") + " " + r.get("role_id") + " " + r.get("server_id") + " " + r.get("level") + " " + r.get("is_jump"));
        // An empty roleId alone is enough to trigger the toast.
        TwPlatform.getInstance().lauchGoogleReview(player, "", "1", "10");
        waitFor(() -> "please submit roleId,serverId and roleLevel".equals(toast()));
    }
}
