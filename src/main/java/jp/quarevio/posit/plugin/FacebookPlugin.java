/*
 * Static entry points that start FacebookAuthorizerActivity from Unity's current activity,
 * choosing its mode through an intent extra. install must come before the first launch, because
 * the activity builds its client from the stored app ID. The extra keys are spelled out literally
 * here and must match the activity's intentExtraPrefix followed by "Mode" or "Bundle".
 */
package jp.quarevio.posit.plugin;

import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

import jp.quarevio.posit.plugin.internal.FacebookAuthorizerActivity;

public class FacebookPlugin {
	
	public static void install(String appID) {
		// setAppID keeps only the first non-null ID, so later calls with a different ID have no
		// effect.
		FacebookAuthorizerActivity.setAppID(appID);
	}
	
	public static void signIn() {
		Intent intent = new Intent(UnityPlayer.currentActivity,
				FacebookAuthorizerActivity.class);
		// The value "signIn" makes the activity clear its saved token and authorize again.
		intent.putExtra("com.unity3d.plugin.internal.FacebookAuthorizerMode", "signIn");
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		UnityPlayer.currentActivity.startActivity(intent);
	}

	public static void postMessage(String link, String picture, String name, String caption, String description) {
		// The keys are the feed dialog parameters, and the activity passes them to the dialog
		// unchanged.
		Bundle bundle = new Bundle();
		bundle.putString("link", link);
		bundle.putString("picture", picture);
		bundle.putString("name", name);
		bundle.putString("caption", caption);
		bundle.putString("description", description);
		
		Intent intent = new Intent(UnityPlayer.currentActivity,
				FacebookAuthorizerActivity.class);
		intent.putExtra("com.unity3d.plugin.internal.FacebookAuthorizerMode", "post");
		intent.putExtra("com.unity3d.plugin.internal.FacebookAuthorizerBundle", bundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		UnityPlayer.currentActivity.startActivity(intent);
	}
}
