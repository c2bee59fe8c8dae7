/*
 * Adds native dialogs and an optional bottom-anchored AdMob banner to the Unity player activity,
 * and the game polls dialog outcomes rather than receiving callbacks. The show methods post their
 * work to the UI thread, where they record the dialog and reset the result; button listeners later
 * write 0 or 1 into the result. The publisher and test device are kept in static fields, so a
 * later onCreate installs the banner once installAdMobBanner has been called. Each instance holds
 * at most one banner, which onDestroy releases.
 */
package jp.quarevio.posit;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.unity3d.player.UnityPlayerActivity;

public class ExtendedUnityPlayerActivity extends UnityPlayerActivity {

	private AdView adBanner;
	private Dialog lastDialog;
	/**
	 * -1 means no answer yet; the button listeners set 0 or 1, and each new dialog resets it to
	 * -1.
	 */
	private int lastDialogResult = -1;
	/**
	 * Static, so the values outlive this activity instance and a recreated activity can rebuild
	 * the banner in onCreate.
	 */
	private static String adPublisher;
	private static String adTestDevice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lastDialogResult = -1;
		// Does nothing on a first launch, because adPublisher is still null until
		// installAdMobBanner runs.
		installAdBannerInternal();
	}

	@Override
	protected void onDestroy() {
		if (adBanner != null) {
			adBanner.destroy();
		}
		super.onDestroy();
	}

	public boolean isDialogActive() {
		// False before any dialog, after dismissDialog clears the reference, or once a button has
		// closed the dialog.
		return lastDialog != null && lastDialog.isShowing();
	}

	public int getDialogResult() {
		return lastDialogResult;
	}

	/**
	 * Display an Alert dialog on UI layer. You can get the result from getDialogResult().
	 * 0 means accept, 1 means cancel.
	 * @param title
	 * @param message
	 * @param labelAccept
	 * @param labelCancel
	 */
	public void showAlertDialog(final String title, final String message, final String labelAccept, final String labelCancel) {
		// The dialog is built later on the UI thread, so isDialogActive can still return false
		// immediately after this call returns.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(ExtendedUnityPlayerActivity.this);
				builder.setMessage(message)
					.setTitle(title)
				       .setCancelable(false)
				       .setPositiveButton(labelAccept, new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				        	   lastDialogResult = 0;
				        	   dialog.dismiss();
				           }
				       })
				       .setNegativeButton(labelCancel, new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				        	   lastDialogResult = 1;
				                dialog.cancel();
				           }
				       });
				AlertDialog dialog = builder.create();
				// Reset before showing so that an answer left over from an earlier dialog is not
				// read as this dialog's result.
				lastDialogResult = -1;
				lastDialog = dialog;
				dialog.show();
			}
		});
	}

	/**
	 * Display a ProgressDialog on UI layer. You can get the result from getDialogResult().
	 * 0 means the button was pressed.
	 * @param message
	 * @param labelCancel
	 */
	public void showProgressDialog(final String message, final String labelCancel) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ProgressDialog progressDialog = new ProgressDialog(ExtendedUnityPlayerActivity.this);
				progressDialog.setMessage(message);
				progressDialog.setCancelable(false);
			    // The only button; because the dialog is not cancelable, pressing it is the only
			    // way the user can close it and set the result to 0.
			    progressDialog.setButton(labelCancel, new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int id) {
		            	lastDialogResult = 0;
		         	   	dialog.cancel();
		            }
		        });
				lastDialogResult = -1;
				lastDialog = progressDialog;
				progressDialog.show();
			}
		});
	}

	/**
	 * dismiss dialog
	 */
	public void dismissDialog() {
		// The result is left unchanged, so a dialog closed here without a button press keeps the
		// result -1.
		if (lastDialog != null) {
			lastDialog.dismiss();
			lastDialog = null;
		}
	}

	/**
	 * install AdMob banner.
	 * @param publisher
	 * @param testDevice
	 */
	public void installAdMobBanner(String publisher, String testDevice) {
		// Stored before posting, so both the runnable and any later onCreate see the same values.
		adPublisher = publisher;
		adTestDevice = testDevice;
		this.runOnUiThread(new Runnable() {
			public void run() {
				installAdBannerInternal();
			}
		});
	}

	private void installAdBannerInternal() {
		// Skips the call when a banner already exists, to avoid a second one, and when no
		// publisher has been given.
		if (adBanner == null && adPublisher != null) {
			// A full-screen overlay with bottom gravity places the banner at the bottom edge,
			// above the Unity content.
			RelativeLayout layout = new RelativeLayout(this);
			addContentView(layout, new ViewGroup.LayoutParams(
	        		ViewGroup.LayoutParams.FILL_PARENT,
        			ViewGroup.LayoutParams.FILL_PARENT));
			layout.setGravity(Gravity.BOTTOM);
			
			// Create the adView
	        adBanner = new AdView(this, AdSize.BANNER, adPublisher);
	        // Add the adView to it
	        layout.addView(adBanner);
	        // Initiate a generic request to load it with an ad
	        AdRequest adRequest = new AdRequest();
	        // The test device is optional; when it is null, a plain request is sent.
	        if (adTestDevice != null) {
	        	adRequest.addTestDevice(adTestDevice);
	        }
	        adBanner.loadAd(adRequest);
		}
	}
}
