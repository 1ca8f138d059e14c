/*
 * Shows a login dialog with social sign-in choices (Discord, Twitter, Google, Facebook and a "bee"
 * entry), each gated on an agreement checkbox. initView looks up every view by resource name,
 * hides some rows by app store or SDK subject, routes clicks to onClick, and calls dealRichText to
 * build the agreement sentence with tappable privacy and terms links. onClick reads the checkbox
 * first. For most providers it then asks TwControlCenter to remove "twLoginDialog", starts the
 * login and records a tracking event. initView must run before onClick, since it assigns every
 * field onClick reads.
 */
package com.eltator.mobile.qianhong;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.activity.DiscordActivity;
import com.eltator.mobile.activity.LoginGooglePlay;
import com.eltator.mobile.activity.TwWebActivity;
import com.eltator.mobile.dialog.BaseDialogFragment;
import com.eltator.mobile.haiwai.FaceBookControl;
import com.eltator.mobile.haiwai.TwitterControl;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.model.InitInfo;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.UtilCom;

public class DhpLoginDialog extends BaseDialogFragment implements View.OnClickListener{


    /**
     * Read only when a row is clicked; while unchecked, every login row only shows a toast.
     */
    private CheckBox isAngreement;
    /**
     * Holds the agreement sentence that dealRichText assembles from four spans.
     */
    private TextView tvText;
    private static final String TAG = "eltator";

    /**
     * The option rows are matched by reference in onClick, so each must be the exact view
     * registered with this listener.
     */
    private LinearLayout ll_discord;
    private LinearLayout ll_bee;
    private LinearLayout ll_facebook;
    private LinearLayout ll_google;
    private LinearLayout ll_twitter;


    @Override
    public void onClick(View v) {
        // The toast text is a string resource looked up by name, and the early return means no
        // provider branch runs while the box is unchecked.
        if (!isAngreement.isChecked()) {
            String authString = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","tw_aggre_auth"));
            ToastUtils.toastShow(mContext, authString);
            return;
        }

        // Discord, Twitter, Google and Facebook all remove the dialog before launching login, so
        // it is gone when the login screen or flow appears.
        if (v == ll_discord) {
            TwControlCenter.getInstance().removeFragment(mContext, "twLoginDialog");
            startActivity(new Intent(getActivity(), DiscordActivity.class));
            TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_click_ds_loginBtn");
        } else if (v == ll_twitter) {
            TwControlCenter.getInstance().removeFragment(mContext,"twLoginDialog");
            TwitterControl.getInstance().loginTwitter(UtilCom.getInfo().getActivity());
            TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_click_twi_loginBtn");
        } else if (v == ll_google) {
            // Without Google services the dialog stays open and only a toast is shown; the same
            // flag also drives the row's visibility in initView.
            if (LoginGooglePlay.googleserviceFlag) {
                Log.i(TAG, "onClick tw_google_btn");
                TwControlCenter.getInstance().removeFragment(mContext,"twLoginDialog");
                TwPlatform.getInstance().googlelogin(false);
                TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_click_gg_loginBtn");
            } else {
                ToastUtils.toastShow(mContext,"please install google service");
            }
        } else if (v == ll_facebook) {
            TwControlCenter.getInstance().removeFragment(mContext, "twLoginDialog");
            FaceBookControl.getInstance().loginFacebook(false);
            TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_click_fb_loginBtn");
        } else if (v == ll_bee) {
            // Unlike the other branches, bee neither removes the dialog nor sends a tracking
            // event.
            TwPlatform.getInstance().startBee(mContext);
        }
    }




    @Override
    public void initView(View view) {
        // The Twitter, Google, Discord and bee rows are used without a null check, so the layout
        // must contain them; only the Facebook row is treated as optional.
        ll_twitter = view.findViewById(UtilCom.getIdByName("id", "ll_twitter"));
        ll_twitter.setOnClickListener(this);

        ll_facebook = view.findViewById(UtilCom.getIdByName("id", "ll_facebook"));
        if (ll_facebook != null) {
            // For the "huawei" and "onestore" stores the Facebook row is hidden but still gets the
            // listener.
            if ("huawei".equals(TwBaseInfo.gAppStore) || "onestore".equals(TwBaseInfo.gAppStore)) {
                ll_facebook.setVisibility(View.GONE);
            } else {
                ll_facebook.setVisibility(View.VISIBLE);
            }
            ll_facebook.setOnClickListener(this);
        }

        ll_google = view.findViewById(UtilCom.getIdByName("id", "ll_google"));
        // Only for the QH_DHP subject does Google visibility follow the services flag; other
        // subjects keep the layout's own visibility.
        if (TwPlatform.getInstance().getSdkSubject().equals(TwPlatform.QH_DHP_SUBJECT)){
            ll_google.setVisibility(LoginGooglePlay.googleserviceFlag ? View.VISIBLE : View.GONE);
        }
        ll_google.setOnClickListener(this);

        ll_discord = view.findViewById(UtilCom.getIdByName("id", "ll_discord"));
        ll_discord.setOnClickListener(this);



        isAngreement=(CheckBox) view.findViewById(UtilCom.getIdByName("id", "tw_account_register_is_agree"));
        tvText = view.findViewById(UtilCom.getIdByName("id", "tv_agree"));
        ll_bee = view.findViewById(UtilCom.getIdByName("id", "ll_bee"));

        ll_bee.setOnClickListener(this);

        // The listener does nothing, because onClick checks the checked state at click time.
        isAngreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        // Must come after tvText is assigned above, since dealRichText writes into it.
        dealRichText();
    }

    private void dealRichText() {
        // The sentence is built as tw_agreement_1 plus a space, the privacy link, " and ", then
        // the terms link. setText resets the text and each later piece is appended.
        SpannableString spanableInfo1 = new SpannableString(mContext.getString(UtilCom.getIdByName("string", "tw_agreement_1"))
                + " " );
        tvText.setText(spanableInfo1);

        SpannableString spanableInfo2 = new SpannableString(mContext.getString(UtilCom.getIdByName("string", "tw_agreement_2")));
        spanableInfo2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the privacy page only once InitInfo has data and a non-empty URL;
                // otherwise a toast is shown and nothing opens.
                if (InitInfo.getInstance().data != null && !TextUtils.isEmpty(InitInfo.getInstance().data.getPrivacy_url())) {
                    Intent intent = new Intent(UtilCom.getInfo().getActivity(), TwWebActivity.class);
                    intent.putExtra("webUrl", InitInfo.getInstance().data.getPrivacy_url());
                    UtilCom.getInfo().getActivity().startActivity(intent);
                } else {
                    ToastUtils.toastShow(mContext, "please config url");
                }
            }
        }, 0, spanableInfo2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Yellow covers the same full range as the click span, so the whole link text is both
        // tappable and colored.
        spanableInfo2.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, spanableInfo2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvText.append(spanableInfo2);

        SpannableString spanableInfo3 = new SpannableString(" and ");
        tvText.append(spanableInfo3);

        SpannableString spanableInfo4 = new SpannableString(mContext.getString(UtilCom.getIdByName("string", "tw_agreement_4")));
        spanableInfo4.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Same guard as the privacy link, applied to the terms URL.
                if (InitInfo.getInstance().data != null && !TextUtils.isEmpty(InitInfo.getInstance().data.getTerms_url())) {
                    Intent intent = new Intent(UtilCom.getInfo().getActivity(), TwWebActivity.class);
                    intent.putExtra("webUrl", InitInfo.getInstance().data.getTerms_url());
                    UtilCom.getInfo().getActivity().startActivity(intent);
                } else {
                    ToastUtils.toastShow(mContext, "please config url");
                }
            }
        }, 0, spanableInfo4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo4.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, spanableInfo4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvText.append(spanableInfo4);

        // Without LinkMovementMethod the ClickableSpans get no taps and the links behave as plain
        // text.
        tvText.setMovementMethod(LinkMovementMethod.getInstance());
    }



    @Override
    public String getLayoutId() {
        // Returns a layout name rather than a numeric id, and every ID looked up in initView must
        // exist in this layout.
        return "tw_login_member";
    }
}
