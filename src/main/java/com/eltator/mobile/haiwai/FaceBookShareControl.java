/*
 * Shares content to Facebook from one shared instance: link sharing goes through a ShareDialog
 * bound to the last activity passed in. Photo sharing takes one of three routes: it posts a bitmap
 * directly through ShareApi, opens the static ShareDialog for a bitmap returned by the
 * camera/photo helper, or opens it for a caller-supplied bitmap after checking that the Facebook
 * app is installed. initFacebookShareControl must run before the dialog-based link share, since it
 * creates the dialog and registers facebookCallback on FaceBookControl.callbackManager. Link and
 * caller-bitmap shares set TwPlatform.CTRL_TYPE to the Facebook share marker first.
 */
package com.eltator.mobile.haiwai;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.camearAndphoto.CamearCallBack;
import com.eltator.mobile.camearAndphoto.CamearPhotoControl;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.UtilCom;

import java.util.Arrays;

/**
 * Process-wide holder for Facebook sharing; the dialog and activity it keeps persist across calls
 * from the same activity.
 */
public class FaceBookShareControl {

    private FaceBookShareControl() {
    }

    private static FaceBookShareControl mInstance;

    /**
     * Creates the instance lazily; the second null check inside the class lock keeps two threads
     * that both saw null from each building one.
     */
    public static FaceBookShareControl getInstance() {
        if (mInstance == null) {
            synchronized (FaceBookShareControl.class) {
                if (mInstance == null) {
                    mInstance = new FaceBookShareControl();
                }
            }
        }
        return mInstance;
    }

    private Activity mActivity;

    /**
     * Asks for publish permission first, then binds the dialog to the activity; a call with
     * another activity builds a new dialog for it.
     */
    public void initFacebookShareControl(Activity activity) {
        // The publish-permission login request is issued on every call, before the activity is
        // checked, so each link or ShareApi share starts it again.
        LoginManager.getInstance().logInWithPublishPermissions(activity, Arrays.asList("publish_actions"));
        if (activity != null) {
            // The dialog is reused only while the same activity is passed; a different activity
            // gets a fresh dialog, because a ShareDialog is built for one activity.
            if (shareDialog == null || mActivity != activity) {
                shareDialog = new ShareDialog(activity);
            }
            mActivity = activity;
            // Without FaceBookControl.callbackManager the dialog stays unregistered and the user
            // sees a failure toast, yet the dialog is still kept and sharelink goes on to show it.
            if (FaceBookControl.callbackManager != null)
                //注册ShareDialog分享回调接口
                shareDialog.registerCallback(FaceBookControl.callbackManager, facebookCallback);
            else
                ToastUtils.toastShow(activity, "share fail");
        }
    }

    /**
     * Dialog for link shares, created in initFacebookShareControl; it stays null until that method
     * has run once with a non-null activity.
     */
    ShareDialog shareDialog;


    /**
     * Builds a link share and shows it in AUTOMATIC mode, letting the SDK choose how to present
     * it; the quote shown is taken from description.
     */
    public void sharelink(Activity activity, String link, String Quotestr, String description) {
        TwPlatform.CTRL_TYPE = TwPlatform.CTRL_FACEBOOK_SHARE;
        initFacebookShareControl(activity);
        // The dialog is null only if activity was null and no earlier call built one; an empty
        // link also ends the call silently, after the login request has already been made.
        if (shareDialog == null)
            return;
        if (TextUtils.isEmpty(link)) {
            return;
        }
        //设置ShareDialog需要分享的内容
        ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(link)).setQuote(description).build();
        //弹出分享窗口
        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
    }


    public void sharePhoto2(Activity activity, String path, String msg) {
        initFacebookShareControl(activity);
        // Shares a generated 100x100 ARGB_8888 bitmap filled with one solid color, posted straight
        // through ShareApi rather than the dialog, so the outcome arrives in the inline callback
        // below instead of facebookCallback.
        Bitmap image = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.parseColor("#FF0000"));
        SharePhoto photo = new SharePhoto.Builder().setBitmap(image).build();
        SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
        ShareApi.share(content, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // Each outcome looks up its message by resource name through UtilCom and shows it
                // on mActivity, which initFacebookShareControl set from the activity passed in.
                String message = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_share_suc"));
                ToastUtils.toastShow(mActivity, message);
            }

            @Override
            public void onCancel() {
                String message = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_share_cancel"));
                ToastUtils.toastShow(mActivity, message);
            }

            @Override
            public void onError(FacebookException error) {
                String message = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_share_fail"));
                ToastUtils.toastShow(mActivity, message);
            }
        });

    }

    public void sharePhoto3(Activity activity) {
        // Only hands control to CamearPhotoControl with storage permission handling; the share
        // itself happens later in camearCallBackListener once a result is delivered.
        CamearPhotoControl.getInstance().autoObtainStoragePermission(activity, camearCallBackListener);

    }

    CamearCallBack.CamearCallBackListener camearCallBackListener = new CamearCallBack.CamearCallBackListener() {
        @Override
        public void onCCBResult(Uri uri, Bitmap bitmap) {
            // A null bitmap ends the callback with no message; a non-null one is shared through
            // the static ShareDialog.show on the activity held by UtilCom, not the activity given
            // to sharePhoto3.
            if (bitmap != null) {
                SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
                SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
                ShareDialog.show(UtilCom.getInfo().getActivity(), content);


            }

        }
    };


    /**
     * Treats Facebook as installed when the package manager knows com.facebook.katana; otherwise
     * the lookup throws NameNotFoundException, which maps to false.
     */
    public static boolean isAppInstalled(Context context) {
        try {
            context.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }

    public void sharePhoto4(Activity activity, Bitmap bitmap) {
        // The install check comes first, so no share type is recorded when the app is missing; the
        // static ShareDialog.show used below takes no callback from this class.
        if (!isAppInstalled(activity)) {
            ToastUtils.toastShow(activity, "please install facebook");
            return;
        }
        TwPlatform.CTRL_TYPE = TwPlatform.CTRL_FACEBOOK_SHARE;
        if (bitmap != null) {
            SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
            SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
            ShareDialog.show(activity, content);
        } else {
            ToastUtils.toastShow(activity, "bitmap null");
        }
    }


    /**
     * Result handler registered on shareDialog; each branch toasts the same localized messages as
     * sharePhoto2 on mActivity.
     */
    private FacebookCallback<Sharer.Result> facebookCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            String message = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_share_suc"));
            ToastUtils.toastShow(mActivity, message);
        }

        @Override
        public void onCancel() {
            String message = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_share_cancel"));
            ToastUtils.toastShow(mActivity, message);
        }

        @Override
        public void onError(FacebookException error) {
            String message = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_share_fail"));
            ToastUtils.toastShow(mActivity, message);
        }
    };

}
