// Stand-in for the AdMob SDK's banner view. No ad service is reached: a view of the banner's size
// keeps its ad unit id and the last request until destroyed, and shows a solid blue placeholder
// once loaded.
package com.google.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View {
	private final String adUnitId;
	private AdRequest request;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		this.adUnitId = adUnitId;
		float density = activity.getResources().getDisplayMetrics().density;
		setLayoutParams(new ViewGroup.LayoutParams((int) (size.width * density), (int) (size.height * density)));
	}

	public void loadAd(AdRequest request) {
		this.request = request;
		setBackgroundColor(0xFF1E5AA8);
	}

	public void destroy() {
		request = null;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public AdRequest getRequest() {
		return request;
	}
}
