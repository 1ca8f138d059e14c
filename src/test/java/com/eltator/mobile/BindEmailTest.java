package com.eltator.mobile;

import android.app.Fragment;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Bind an email from the user center: code sent to the address, confirmed, a reopened user center reads "change" and its row sends the unbind code. */
public class BindEmailTest extends UserCenterBase {
    @Test
    public void codeThenBind() throws Exception {
        Fragment d = openRow("tw_confirm_email_layout", "bindemail");
        click(d, "tw_send_code_tv");
        toastIs(string("tw_input_email"));
        type(d, "tw_email_et", "me@example.com");
        click(d, "tw_send_code_tv");
        waitFor(() -> server.codes().containsKey("me@example.com"));
        assertEquals("me@example.com", sent("/user/info/bind-email-code").get(0).get("mail"));
        Thread.sleep(1500);
        type(d, "tw_code_et", "x");
        click(d, "tw_confirm_btn");
        toastIs("wrong verification code");
        Thread.sleep(1500);
        type(d, "tw_code_et", server.codes().get("me@example.com"));
        click(d, "tw_confirm_btn");
        waitFor(() -> fragment("bindemail") == null);
        assertEquals(2, sent("/user/info/bind-email").size());
        click(fragment("twUserCenterDialog"), "tw_close_dai_iv");
        waitFor(() -> fragment("twUserCenterDialog") == null);
        Thread.sleep(400); // ShowUserCenter drops a call within 300 ms of the last tap
        player.ShowUserCenter();
        waitFor(() -> fragment("twUserCenterDialog") != null);
        TextView row = (TextView) view(fragment("twUserCenterDialog"), "usercenter_bdxx_tv");
        waitFor(() -> string("tw_change_email").equals(row.getText().toString()));
        click(fragment("twUserCenterDialog"), "tw_confirm_email_layout");
        waitFor(() -> fragment("forgetpwcodeDialog") != null);
        assertEquals(1, sent("/user/info/unbind-email-code").size());
    }
}
