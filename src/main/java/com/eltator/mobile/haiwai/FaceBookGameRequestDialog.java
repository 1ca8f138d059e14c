/*
 * Holds one GameRequestDialog bound to the activity that is current when the instance is first
 * created, and shows it with a fixed invite message. Its callback only logs the recipients, a
 * cancellation or an error. The public callbackManager has to receive the host activity's
 * onActivityResult for those callbacks to run.
 */
package com.eltator.mobile.haiwai;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.utils.UtilCom;

import java.util.List;

public class FaceBookGameRequestDialog {
    private Activity mActivity;
    private static FaceBookGameRequestDialog mInstance = null;
    private String TAG = "FaceBookGameRequestDialog";
    /**
     * Stays null, together with requestDialog, when no activity was available at construction
     * time.
     */
    public CallbackManager callbackManager = null;

    GameRequestDialog requestDialog ;

    private FaceBookGameRequestDialog() {
        initFacebookGR();
    }

    public static FaceBookGameRequestDialog getInstance() {
        if (mInstance == null) {
            synchronized (FaceBookGameRequestDialog.class) {
                if (mInstance == null) {
                    mInstance = new FaceBookGameRequestDialog();
                }
            }
        }
        return mInstance;
    }

    /**
     * Called once from the constructor; calling it again replaces both the manager and the dialog.
     */
    public void initFacebookGR() {
        if(UtilCom.getInfo().getActivity() != null){
            mActivity = UtilCom.getInfo().getActivity();

            // Register Callback
            callbackManager = CallbackManager.Factory.create();
            // new a GameRequestDialog instance
            requestDialog = new GameRequestDialog(mActivity);

            requestDialog.registerCallback(callbackManager,
                    new FacebookCallback<GameRequestDialog.Result>() {
                        public void onSuccess(GameRequestDialog.Result result) {
                            // The recipient list may be null; otherwise each recipient id is
                            // logged, then the whole list.
                            List<String> to = result.getRequestRecipients();

                            if (to != null) {
                                for(String toItem : to){
                                    Log.i(TAG, "****toitem="+toItem);
                                }
                                Log.i(TAG, "****to.tostring="+to.toString());
                            }
                        }
                        public void onCancel() {
                            Log.i(TAG, "****onCancel");
                        }
                        public void onError(FacebookException error) {
                            Log.i(TAG, "****error="+error.toString());
                        }
                    });
        }
    }

    // to popup a GameRequestDialog
    public void onClickRequestButton(){
        // Set before show, so it already holds the game-request value when the result comes back.
        TwPlatform.CTRL_TYPE = TwPlatform.CTRL_FACEBOOK_GAMEREQUEST;
        GameRequestContent content = new GameRequestContent.Builder()
                .setMessage("Come play this level with me")
                .build();
        requestDialog.show(content);
    }
}
