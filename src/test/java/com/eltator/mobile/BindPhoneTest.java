/*
 * Fills the bind-phone form and trips the empty-number check, then requests a code. It confirms
 * that code and waits for the user center's phone row to switch to the change label.
 */
package com.eltator.mobile;

import android.app.Fragment;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Bind a phone from the user center: country and number, code, confirm, row turns to "change". */
public class BindPhoneTest extends UserCenterBase {
    @Test
    public void codeThenBind() throws Exception {
        Fragment d = openRow("tw_confirm_phone_layout", "bindmobile");
        type(d, "tw_country_et", "86");
        click(d, "tw_send_code_tv");
        toastIs(string("tw_input_phone"));
        type(d, "tw_phone_et", "13800000000");
        click(d, "tw_send_code_tv");
        // server.codes() maps each destination to the code the server issued, so the test can type
        // the real code.
        waitFor(() -> server.codes().containsKey("13800000000"));
        Thread.sleep(1500);
        type(d, "tw_code_et", server.codes().get("13800000000"));
        click(d, "tw_confirm_btn");
        waitFor(() -> fragment("bindmobile") == null);
        assertEquals("86", sent("/user/info/update-password").get(0).get("country"));
        assertEquals(1, sent("/user/info/bind-phone").size());
        // The row text changes only after the dialog closes, so the test polls it.
        TextView row = (TextView) view(fragment("twUserCenterDialog"), "usercenter_sjqr_tv");
        waitFor(() -> string("tw_change_mobile").equals(row.getText().toString()));
    }
}
