package com.eltator.mobile.haiwai;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.eltator.mobile.TwHttpRequestCenter;

public class GoogleReviewControl {
    private String TAG = "eltator";
    private static GoogleReviewControl instance;

    private ReviewInfo reviewInfo;

    private ReviewManager manager;

    public static GoogleReviewControl getInstance(){
        if(instance==null){
            instance = new GoogleReviewControl();
        }
        return instance;
    }

    public void createReviewManagerFactory(Activity act){
        manager = ReviewManagerFactory.create(act);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                reviewInfo = task.getResult();

            } else {
                // There was some problem, continue regardless of the result.
                String msg =  task.getException().getMessage();
            }
        });
    }

    public void launchReview(Activity activity, String roleid, String serverId, String roleLevel){
        if(activity==null){
            return;
        }
        if(reviewInfo == null){
            Log.d(TAG, "reviewInfo is null");
            return;
        }
        Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
        flow.addOnCompleteListener(task -> {
            // The flow has finished. The API does not indicate whether the user
            // reviewed or not, or even whether the review dialog was shown. Thus, no
            // matter the result, we continue our app flow.
            TwHttpRequestCenter.getInstance().subimitComment(roleid, serverId, roleLevel, "1");
        });
    }
}
