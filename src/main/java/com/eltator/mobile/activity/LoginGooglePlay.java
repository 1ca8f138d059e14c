/*
 * Wraps Google Sign-In for an activity: the constructor builds a sign-in client that requests
 * email, profile and id, then checks once whether Google Play services are available. Activity,
 * client and instance live in static fields, so the last constructed object is shared by
 * getInstent and the static signOut. login starts the sign-in screen with request code RC_SIGN_IN,
 * and the result comes back to that activity's onActivityResult under that code. When services
 * were found missing, login shows a message instead.
 */
package com.eltator.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.UtilCom;

public class LoginGooglePlay {
	private GoogleApiAvailability googleApiAvailability;
	/**
	 * Starts true and is only ever set to false by initgoogleAvailability; once false, no later
	 * instance sets it back.
	 */
	public static boolean googleserviceFlag = true;// 是否有google服务
	private static GoogleSignInClient mGoogleSignInClient;
	private static GoogleApiClient mgoogleApiClient;
	private String TAG = LoginGooglePlay.class.getSimpleName();
	public static final int RC_SIGN_IN = 9001;
	public static LoginGooglePlay instent;
	public static Activity mActivity ;
	
	public LoginGooglePlay(Activity activity){
		mActivity = activity;
		init();
		initgoogleAvailability();
	}
	/**
	 * Creates the instance lazily, using the last stored activity or else the activity held by
	 * UtilCom; construction itself stores the instance through init.
	 */
	public static LoginGooglePlay getInstent(){
		if(instent==null){
			if(mActivity!=null) {
				instent = new LoginGooglePlay(mActivity);
			}else{
				instent = new LoginGooglePlay(UtilCom.getInfo().getActivity());
			}
		}
		return instent;
	}
	
	public void init(){
		Log.v(TAG, "init");
		// Every newly constructed object becomes the shared instance, even one built directly with
		// new.
		instent = this;
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestEmail()
		        .requestProfile()
				.requestId()
				.build();
		mGoogleSignInClient = GoogleSignIn.getClient(mActivity, gso);
	}
	
	public void initgoogleAvailability() {
    	googleApiAvailability = GoogleApiAvailability.getInstance();
    	int result = googleApiAvailability.isGooglePlayServicesAvailable(mActivity);
    	Log.d("resultCode: ",result+"---");
    	// Any result other than SUCCESS counts as having no service, including states the user
    	// could resolve by updating.
    	if(result!=ConnectionResult.SUCCESS)
    	{
    		googleserviceFlag = false;
    	}
    }
	
	/**
	 * 登入Google 信箱
	 */
    public void login(){
    	if (googleserviceFlag){
			Intent signInIntent = mGoogleSignInClient.getSignInIntent();
			mActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
    	} else {
			String toastInfo = mActivity.getString(UtilCom.getIdByName("string", "tw_google_no_server"));
			ToastUtils.toastShow(mActivity, toastInfo);

		}
	}
    
    public static void signOut(){
		Log.v("LoginGooglePlay", "signOut0");
		// Does nothing when services are missing or no client has been built yet; errors from
		// signOut are logged and swallowed.
		if (googleserviceFlag) {
			if(mGoogleSignInClient!=null) {
				try {
					mGoogleSignInClient.signOut()
							.addOnCompleteListener(UtilCom.getInfo().getActivity(), new OnCompleteListener<Void>() {
								@Override
								public void onComplete(Task<Void> task) {
									Log.v("LoginGooglePlay", "signOut");
								}
							});
				} catch (Throwable e) {
					Log.v("LoginGooglePlay", "signOut error");
				}
			}
    	}
    }

	public static void signIn() {}
}
