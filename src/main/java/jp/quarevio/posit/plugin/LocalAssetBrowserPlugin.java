package jp.quarevio.posit.plugin;

import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import jp.quarevio.posit.plugin.internal.BrowserActivity;

public class LocalAssetBrowserPlugin {

	public static void open(String assetPath, boolean fadeFlag) {
		Intent intent = new Intent(UnityPlayer.currentActivity,
				BrowserActivity.class);
		intent.putExtra(Intent.EXTRA_TEXT, "file:///android_asset/assets/"
				+ assetPath);
		// When fadeFlag is false, the activity transition animation is suppressed.
		if (!fadeFlag) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		}
		UnityPlayer.currentActivity.startActivity(intent);
	}
}
