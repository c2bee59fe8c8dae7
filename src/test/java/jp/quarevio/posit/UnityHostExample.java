package jp.quarevio.posit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import com.unity3d.player.UnityPlayer;

import jp.quarevio.posit.plugin.FacebookPlugin;
import jp.quarevio.posit.plugin.LocalAssetBrowserPlugin;
import jp.quarevio.posit.plugin.OpenFeintPlugin;

/**
 * Plays the host's part, which Unity and Android take in a game: Android starts the launcher
 * activity and the activities that the plugin starts, the game's script calls the bridges, and a
 * player presses the dialogs' buttons. Run it with: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	/** Starts the activity that the manifest's launcher intent names, as Android does. */
	static ExtendedUnityPlayerActivity startGame() {
		Context app = RuntimeEnvironment.getApplication();
		// Uses the package's launcher intent, so the test starts whichever activity the manifest
		// marks as launcher.
		return (ExtendedUnityPlayerActivity) launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** Starts the activity of the manifest that the intent resolves to. */
	static Activity launch(Intent intent) {
		// resolveActivity gives null for an intent no manifest activity matches, which fails here
		// with a NullPointerException.
		String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		// Loading through this class's own loader gives the same class the tests cast to.
		Class<?> activity = ReflectionHelpers.loadClass(UnityHostExample.class.getClassLoader(), name);
		// setup() runs the activity through create, start and resume, so its views exist when the
		// caller looks for them.
		return Robolectric.buildActivity(activity.asSubclass(Activity.class), intent).setup().get();
	}

	/** Presses a button of the latest dialog, as a player does. */
	static AlertDialog press(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		// The button's click handler and the dismissal run through the main looper; idling it lets
		// them finish before the caller checks the result or isShowing.
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void playGame() {
		// Prints Log output to standard output, so the run shows each step of the game.
		ShadowLog.stream = System.out;
		ExtendedUnityPlayerActivity game = startGame();
		Log.d("Game", "started " + UnityPlayer.currentActivity.getClass().getSimpleName());

		game.showAlertDialog("Posit", "Start a new game?", "Yes", "No");
		press(AlertDialog.BUTTON_POSITIVE);
		Log.d("Game", "dialog result " + game.getDialogResult());

		game.installAdMobBanner("a14e5f0000000000", "EMULATOR");

		OpenFeintPlugin.install("Posit", "productKey", "productSecret", "123456", 0);
		Log.d("Game", "OpenFeint logged in " + OpenFeintPlugin.isUserLoggedIn());
		OpenFeintPlugin.submitScore(1, 1200);
		OpenFeintPlugin.unlockAchievement(2);

		FacebookPlugin.install("123456789");
		FacebookPlugin.postMessage("http://localhost/", "http://localhost/a.png", "Posit", "1200 points", "High score");
		Activity authorizer = launch(shadowOf(game).getNextStartedActivity());
		Intent login = shadowOf(authorizer).getNextStartedActivityForResult().intent;
		// An expires_in of 3600 seconds gives a token valid for one hour.
		shadowOf(authorizer).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("access_token", "token").putExtra("expires_in", "3600"));
		Log.d("Game", "feed dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The positive button posts the feed.
		press(AlertDialog.BUTTON_POSITIVE);

		LocalAssetBrowserPlugin.open("help/index.html", true);
		Activity browser = launch(shadowOf(game).getNextStartedActivity());
		Log.d("Game", browser.getClass().getSimpleName() + " shows " + browser.getIntent().getStringExtra(Intent.EXTRA_TEXT));
	}
}
