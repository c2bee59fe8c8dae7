/*
 * Shows a full-screen WebView that loads the URL passed in EXTRA_TEXT, as LocalAssetBrowserPlugin
 * sends it, and destroys the WebView together with the activity.
 */
package jp.quarevio.posit.plugin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

public class BrowserActivity extends Activity {

	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Create a new layout
		LinearLayout layout = new LinearLayout(this);
		addContentView(layout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		webView = new WebView(this);
		layout.addView(webView);
		// getExtras returns null when the intent carries no extras, so the starting intent must
		// include EXTRA_TEXT.
		String url = getIntent().getExtras().getString(Intent.EXTRA_TEXT);
		webView.loadUrl(url);
	}

	@Override
	public void onDestroy() {
		// Releases the WebView's resources before the activity goes away.
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}
}
