/*
 * Builds the login-way picker over an activity and sends each button to its own login flow: the
 * saved-account form, guest, Google, Facebook, Twitter or Discord. getInstance keeps one instance
 * per activity and builds a new one when the activity changes, which keeps the activity field and
 * the bound views in step. The dialog cannot be cancelled, so only a login flow closes it.
 */
package com.eltator.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwLoginControl;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.activity.DiscordActivity;
import com.eltator.mobile.haiwai.TwitterControl;
import com.eltator.mobile.net.model.LoginInfo;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.utils.UtilCom;

/**
 * The login screen of the DHC subject: one button per login way. It stays open while a login
 * runs; each login's success path dismisses it.
 */
public class SwitchDialog extends Dialog implements View.OnClickListener {

    private static SwitchDialog instance;
    private Activity activity;
    private View tw_switch_account_btn, tw_switch_guest_btn, tw_switch_google_btn,
            tw_switch_facebook_btn, tw_switch_twitter_btn, tw_switch_discord_btn;

    public static SwitchDialog getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new SwitchDialog(activity);
        }
        return instance;
    }

    private SwitchDialog(Activity activity) {
        super(activity, UtilCom.getIdByName(activity, "style", "tw_LoginDialog"));
        this.activity = activity;
        setContentView(UtilCom.getIdByName(activity, "layout", "tw_switch_dialog"));
        tw_switch_account_btn = bind("tw_switch_account_btn");
        tw_switch_guest_btn = bind("tw_switch_guest_btn");
        tw_switch_google_btn = bind("tw_switch_google_btn");
        tw_switch_facebook_btn = bind("tw_switch_facebook_btn");
        tw_switch_twitter_btn = bind("tw_switch_twitter_btn");
        tw_switch_discord_btn = bind("tw_switch_discord_btn");
        // Same store rule as DhpLoginDialog: no Facebook on these stores.
        if ("huawei".equals(TwBaseInfo.gAppStore) || "onestore".equals(TwBaseInfo.gAppStore)) {
            // The button is hidden rather than removed, so its click branch simply never fires on
            // those stores.
            tw_switch_facebook_btn.setVisibility(View.GONE);
        }
        setCancelable(false);
    }

    /**
     * Looks a view up by resource name, makes this dialog its click listener and returns it; every
     * login button is set up through it.
     */
    private View bind(String id) {
        View v = findViewById(UtilCom.getIdByName(activity, "id", id));
        v.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        if (v == tw_switch_account_btn) {
            // Prefills the platform login form with the name and password of the last saved login,
            // which TwLoginControl picks from the control center's stored list.
            LoginInfo last = TwLoginControl.getLastLoginInfo(activity, TwControlCenter.getInstance().getLoginInfos());
            TwControlCenter.getInstance().showPlatformLogin(activity, last.getU(), last.getP());
        } else if (v == tw_switch_guest_btn) {
            TwPlatform.getInstance().switchTouristsAccount(activity);
        } else if (v == tw_switch_google_btn) {
            TwPlatform.getInstance().switchGoogleAccount(activity);
        } else if (v == tw_switch_facebook_btn) {
            TwPlatform.getInstance().switchFacebookAccount(activity);
        } else if (v == tw_switch_twitter_btn) {
            // Twitter and Discord both set createAccount to "1" before starting, then record a
            // click event for tracking. The Discord login runs in its own activity.
            TwBaseInfo.createAccount = "1";
            TwitterControl.getInstance().loginTwitter(activity);
            TwControlCenter.getInstance().sdkTrack(activity, "sdk_click_twi_loginBtn");
        } else if (v == tw_switch_discord_btn) {
            TwBaseInfo.createAccount = "1";
            activity.startActivity(new Intent(activity, DiscordActivity.class));
            TwControlCenter.getInstance().sdkTrack(activity, "sdk_click_ds_loginBtn");
        }
    }
}
