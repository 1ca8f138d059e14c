/*
 * Shows the login choices and sends each tap to a login flow. initView binds six buttons by
 * resource name with this dialog as their click listener, and hides Facebook for two stores.
 * onClick first handles every button except the account one: it removes this dialog by its tag and
 * sets createAccount to "1". It then starts the flow for the button that was tapped.
 */
package com.eltator.mobile.qianhong;

import android.content.Intent;
import android.view.View;

import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwLoginControl;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.activity.DiscordActivity;
import com.eltator.mobile.dialog.BaseDialogFragment;
import com.eltator.mobile.haiwai.FaceBookControl;
import com.eltator.mobile.haiwai.TwitterControl;
import com.eltator.mobile.net.model.LoginInfo;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.utils.UtilCom;

/**
 * Login screen of the subjects other than DHC and QH_DHP (tag twLoginDialog). It uses the
 * SwitchDialog layout and starts the plain, not the switch, login flows; like DhpLoginDialog it
 * closes itself before a third-party or guest login starts.
 */
public class QhLoginDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Kept only so that onClick can compare the tapped view against each of them.
     */
    private View tw_switch_account_btn, tw_switch_guest_btn, tw_switch_google_btn,
            tw_switch_facebook_btn, tw_switch_twitter_btn, tw_switch_discord_btn;

    @Override
    public String getLayoutId() {
        return "tw_switch_dialog";
    }

    @Override
    public void initView(View view) {
        tw_switch_account_btn = bind(view, "tw_switch_account_btn");
        tw_switch_guest_btn = bind(view, "tw_switch_guest_btn");
        tw_switch_google_btn = bind(view, "tw_switch_google_btn");
        tw_switch_facebook_btn = bind(view, "tw_switch_facebook_btn");
        tw_switch_twitter_btn = bind(view, "tw_switch_twitter_btn");
        tw_switch_discord_btn = bind(view, "tw_switch_discord_btn");
        // For the huawei and onestore stores the Facebook button is hidden, though its click
        // listener stays set.
        if ("huawei".equals(TwBaseInfo.gAppStore) || "onestore".equals(TwBaseInfo.gAppStore)) {
            tw_switch_facebook_btn.setVisibility(View.GONE);
        }
    }

    private View bind(View root, String id) {
        // If the layout lacks the id, findViewById gives null and setOnClickListener on the next
        // line throws.
        View v = root.findViewById(UtilCom.getIdByName(mContext, "id", id));
        v.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        // The account button keeps this dialog and leaves createAccount unchanged; every other
        // button closes it first.
        if (v != tw_switch_account_btn) {
            TwControlCenter.getInstance().removeFragment(mContext, "twLoginDialog");
            TwBaseInfo.createAccount = "1";
        }
        if (v == tw_switch_account_btn) {
            // Fills the platform login with the user and password of the LoginInfo chosen from the
            // saved login list.
            LoginInfo last = TwLoginControl.getLastLoginInfo(mContext, TwControlCenter.getInstance().getLoginInfos());
            TwControlCenter.getInstance().showPlatformLogin(mContext, last.getU(), last.getP());
        } else if (v == tw_switch_guest_btn) {
            TwControlCenter.getInstance().switchTourists(mContext);
        } else if (v == tw_switch_google_btn) {
            TwPlatform.getInstance().googlelogin(false);
        } else if (v == tw_switch_facebook_btn) {
            FaceBookControl.getInstance().loginFacebook(false);
        } else if (v == tw_switch_twitter_btn) {
            TwitterControl.getInstance().loginTwitter(mContext);
        } else if (v == tw_switch_discord_btn) {
            // Discord login runs in its own activity instead of through a control singleton.
            startActivity(new Intent(mContext, DiscordActivity.class));
        }
    }
}
