// Stand-in for the Facebook Android SDK's session. No sign-in service is reached: the login is an
// activity started for result, whose answer sets the session, and the feed dialog is a plain local
// dialog.
package com.facebook.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

public class Facebook {
	public static final String LOGIN_ACTION = "com.facebook.android.LOGIN";
	public static final int LOGIN_REQUEST = 32665;

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	private final String appId;
	private String accessToken;
	/** Milliseconds since the epoch; 0 for a token that does not expire. */
	private long accessExpires;
	private DialogListener authorizeListener;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public boolean isSessionValid() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessExpires(long accessExpires) {
		this.accessExpires = accessExpires;
	}

	public void authorize(Activity activity, DialogListener listener) {
		authorizeListener = listener;
		activity.startActivityForResult(new Intent(LOGIN_ACTION).putExtra("app_id", appId), LOGIN_REQUEST);
	}

	/** Ends the login: its result carries "access_token" and, in seconds, "expires_in". */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
		if (requestCode != LOGIN_REQUEST) {
			return;
		}
		if (resultCode != Activity.RESULT_OK) {
			authorizeListener.onCancel();
			return;
		}
		String token = data == null ? null : data.getStringExtra("access_token");
		if (token == null) {
			authorizeListener.onFacebookError(new FacebookError("login returned no access token"));
			return;
		}
		String expiresIn = data.getStringExtra("expires_in");
		accessToken = token;
		accessExpires = expiresIn == null ? 0 : System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		authorizeListener.onComplete(data.getExtras());
	}

	/** Shows the action's dialog with its parameters: one button posts, the other cancels. */
	public void dialog(Context context, String action, final Bundle parameters, final DialogListener listener) {
		if (!isSessionValid()) {
			listener.onFacebookError(new FacebookError("no valid session for " + action));
			return;
		}
		StringBuilder text = new StringBuilder();
		for (String key : parameters.keySet()) {
			text.append(key).append(": ").append(parameters.getString(key)).append('\n');
		}
		new AlertDialog.Builder(context).setTitle(action).setMessage(text)
				.setPositiveButton("Post", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onComplete(parameters);
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onCancel();
					}
				}).show();
	}
}
