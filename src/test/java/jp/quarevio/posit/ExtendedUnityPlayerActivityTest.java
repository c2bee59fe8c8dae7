/*
 * Checks the game activity that the manifest's launcher starts: it becomes UnityPlayer's current
 * activity, and its dialogs report a result through getDialogResult and isDialogActive, with -1
 * while the dialog is open, 0 for the positive button and 1 for the negative one. It also checks
 * that an AdMob banner is added at most once, at the bottom of the content view. The banner comes
 * back in a new instance of the activity, because the stored publisher outlives the instance.
 */
package jp.quarevio.posit;

import static jp.quarevio.posit.UnityHostExample.press;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import com.google.ads.AdView;
import com.unity3d.player.UnityPlayer;

@RunWith(RobolectricTestRunner.class)
public class ExtendedUnityPlayerActivityTest {
	private ExtendedUnityPlayerActivity game;

	@Before
	public void startGame() {
		// The publisher is a static field, so it would survive from an earlier test and make the
		// new activity add a banner at once; clearing it first gives each test a game with no
		// banner.
		ReflectionHelpers.setStaticField(ExtendedUnityPlayerActivity.class, "adPublisher", null);
		game = UnityHostExample.startGame();
	}

	@Test
	public void launcherStartsTheGameWithNoBannerUntilAPublisherIsStored() {
		assertSame(game, UnityPlayer.currentActivity);
		assertEquals(0, banners(game).size());
	}

	@Test
	public void alertDialogGivesMinusOneThenZeroOnAcceptAndOneOnCancel() {
		game.showAlertDialog("Title", "Message", "Yes", "No");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Title", shadowOf(dialog).getTitle());
		assertEquals("Message", shadowOf(dialog).getMessage());
		assertEquals("No", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		assertTrue(game.isDialogActive());
		assertEquals(-1, game.getDialogResult());
		// press returns the latest alert dialog, so this proves that the click reached the dialog
		// just shown.
		assertSame(dialog, press(AlertDialog.BUTTON_POSITIVE));
		assertEquals(0, game.getDialogResult());
		assertFalse(dialog.isShowing());
		assertFalse(game.isDialogActive());

		// A second dialog starts again at -1, so the earlier result of 0 is not kept.
		game.showAlertDialog("Title", "Message", "Yes", "No");
		assertEquals(-1, game.getDialogResult());
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1, game.getDialogResult());
	}

	@Test
	public void progressDialogButtonGivesZero() {
		game.showProgressDialog("Loading", "Stop");
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Loading", shadowOf(dialog).getMessage());
		assertEquals("Stop", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, game.getDialogResult());
	}

	@Test
	public void dismissClosesTheShownDialogAndThenDoesNothing() {
		game.showProgressDialog("Loading", "Stop");
		game.dismissDialog();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(game.isDialogActive());
		// A second dismiss with nothing shown must return without throwing.
		game.dismissDialog();
	}

	@Test
	public void bannerIsInstalledOnceAtTheBottomAndAgainAfterRecreation() {
		game.installAdMobBanner("publisher", "device");
		// Installing twice with the same arguments must still leave a single banner.
		game.installAdMobBanner("publisher", "device");
		List<AdView> banners = banners(game);
		assertEquals(1, banners.size());
		assertEquals("publisher", banners.get(0).getAdUnitId());
		assertEquals(Arrays.asList("device"), banners.get(0).getRequest().getTestDevices());
		// The mask drops any horizontal gravity bits, so only the vertical placement is compared.
		assertEquals(Gravity.BOTTOM, ((RelativeLayout) banners.get(0).getParent()).getGravity() & Gravity.VERTICAL_GRAVITY_MASK);

		// A fresh instance builds its banner from the publisher that the first instance stored.
		ExtendedUnityPlayerActivity recreated = Robolectric.setupActivity(ExtendedUnityPlayerActivity.class);
		assertEquals(1, banners(recreated).size());
	}

	@Test
	public void bannerWithoutTestDeviceRequestsLiveAds() {
		game.installAdMobBanner("publisher", null);
		// With a null test device, the request holds an empty list, so live ads are asked for.
		assertEquals(0, banners(game).get(0).getRequest().getTestDevices().size());
	}

	/**
	 * Only RelativeLayout children of the content view count as banner holders, so the plain game
	 * view set in onCreate is skipped. The first child of each holder is cast to AdView.
	 */
	private static List<AdView> banners(Activity activity) {
		List<AdView> banners = new ArrayList<AdView>();
		ViewGroup content = activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof RelativeLayout) {
				banners.add((AdView) ((RelativeLayout) content.getChildAt(i)).getChildAt(0));
			}
		}
		return banners;
	}
}
