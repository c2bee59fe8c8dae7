/*
 * Checks that LocalAssetBrowserPlugin.open starts BrowserActivity, which loads the given path from
 * the app's bundled assets into a WebView. It also checks that the second argument decides whether
 * the start intent suppresses Android's activity animation.
 */
package jp.quarevio.posit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.quarevio.posit.plugin.LocalAssetBrowserPlugin;
import jp.quarevio.posit.plugin.internal.BrowserActivity;

@RunWith(RobolectricTestRunner.class)
public class LocalAssetBrowserPluginTest {

	@Test
	public void openLoadsTheAssetPageAndAnimatesOnlyWithFade() {
		ExtendedUnityPlayerActivity game = UnityHostExample.startGame();
		// With false, the intent carries FLAG_ACTIVITY_NO_ANIMATION.
		LocalAssetBrowserPlugin.open("help/index.html", false);
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.FLAG_ACTIVITY_NO_ANIMATION, intent.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION);
		Activity browser = UnityHostExample.launch(intent);
		assertEquals(BrowserActivity.class, browser.getClass());
		ViewGroup layout = (ViewGroup) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
		WebView webView = (WebView) layout.getChildAt(0);
		assertEquals("file:///android_asset/assets/help/index.html", shadowOf(webView).getLastLoadedUrl());

		LocalAssetBrowserPlugin.open("help/index.html", true);
		// With true, the flag is clear on this second start.
		assertEquals(0, shadowOf(game).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION);
	}
}
