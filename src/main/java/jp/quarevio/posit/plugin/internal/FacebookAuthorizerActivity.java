/*
 * Makes sure a Facebook session exists, then optionally opens the feed dialog, and finishes itself
 * after posting or when authorization ends. The client is held in a static field shared across
 * launches. The token and its expiry are saved in this activity's private preferences, so a later
 * launch can restore the session without authorizing again. The "signIn" mode clears the saved
 * credentials and forces a fresh client; other modes reuse a valid session, then try saved
 * credentials, and authorize only if both fail. onActivityResult forwards results so that
 * authorization can complete.
 */
package jp.quarevio.posit.plugin.internal;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.unity3d.player.UnityPlayer;

public class FacebookAuthorizerActivity extends Activity {
	/**
	 * FacebookPlugin writes its extras using the literal strings this prefix produces.
	 */
	public static final String intentExtraPrefix = "com.unity3d.plugin.internal.FacebookAuthorizer";
	private static Facebook facebook;
	private static String appID;

	public static void setAppID(String appID) {
		// Only the first non-null ID is kept, which protects the shared static client from
		// changing apps between launches.
		if (FacebookAuthorizerActivity.appID == null) {
			FacebookAuthorizerActivity.appID = appID;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (facebook == null) {
			facebook = new Facebook(appID);
		}
		
		// getMode returns null when the mode extra is missing, so every launch must carry it.
		if (getMode().equals("signIn")) {
			SharedPreferences prefs = getPreferences(MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.remove("access_token");
			editor.remove("access_expires");
			editor.commit();
			
			// A new client drops any session held by the shared one, so authorization always
			// starts fresh.
			facebook = new Facebook(appID);
			startAuthentication();
			return;
		}
		
		if (facebook.isSessionValid()) {
			postOrFinish();
			return;
		}
		
		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		String accessToken = prefs.getString("access_token", null);
		if (accessToken != null) {
			facebook.setAccessToken(accessToken);
		}
		
		// 0 is the default used when nothing was stored, in which case the expiry is left unset.
		long accessExpires = prefs.getLong("access_expires", 0);
		if (accessExpires != 0) {
			facebook.setAccessExpires(accessExpires);
		}
		
		if (facebook.isSessionValid()) {
			postOrFinish();
		} else {
			startAuthentication();
		}
	}

	private void startAuthentication() {
		facebook.authorize(this, new Facebook.DialogListener() {
			@Override
			public void onComplete(Bundle values) {
				Log.d("FacebookAuthorizer", "signed in");
				
				SharedPreferences preferences = getPreferences(MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				// Persisted so that later launches can restore the session without showing
				// authorization.
				editor.putString("access_token", facebook.getAccessToken());
				editor.putLong("access_expires", facebook.getAccessExpires());
				editor.commit();
				
				FacebookAuthorizerActivity.this.postOrFinish();
			}

			@Override
			public void onFacebookError(FacebookError e) {
				Log.d("FacebookAuthorizer", e.getMessage());
				FacebookAuthorizerActivity.this.finish();
			}

			@Override
			public void onError(DialogError e) {
				Log.d("FacebookAuthorizer", e.getMessage());
				FacebookAuthorizerActivity.this.finish();
			}

			@Override
			public void onCancel() {
				Log.d("FacebookAuthorizer", "Canceled");
				FacebookAuthorizerActivity.this.finish();
			}
		});
	}
	
	private void postOrFinish() {
		if (getMode().equals("post")) {
			Intent intent = getIntent();
			Bundle bundle = intent.getBundleExtra(intentExtraPrefix + "Bundle");

			// The dialog is hosted by Unity's activity because this activity finishes immediately
			// afterwards; the listener only logs the outcome.
			facebook.dialog(UnityPlayer.currentActivity, "feed", bundle, new Facebook.DialogListener() {
				@Override
				public void onComplete(Bundle values) {
					Log.d("FacebookAuthorizer", "posted");
				}
	
				@Override
				public void onFacebookError(FacebookError e) {
					Log.d("FacebookAuthorizer", e.getMessage());
				}
	
				@Override
				public void onError(DialogError e) {
					Log.d("FacebookAuthorizer", e.getMessage());
				}
	
				@Override
				public void onCancel() {
					Log.d("FacebookAuthorizer", "post calceled");
				}
			});
		}
		// Runs in every mode without waiting for the feed dialog to close.
		finish();
	}
	
	private String getMode() {
		return getIntent().getStringExtra(intentExtraPrefix + "Mode");
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Authorization may return through an activity result, and the client's listener only
	    // fires once that result is forwarded here.
	    facebook.authorizeCallback(requestCode, resultCode, data);
	}
}
