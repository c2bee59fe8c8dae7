/*
 * Static wrappers that let Unity drive OpenFeint. install initializes the SDK on the UI thread
 * against Unity's current activity. The other methods open dashboard screens, or submit scores and
 * achievement changes, converting integer IDs to the decimal strings the resource classes take.
 * Submissions run asynchronously, and their outcomes are only logged; nothing is returned to the
 * caller.
 */
package jp.quarevio.posit.plugin;

import android.util.Log;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.ui.Dashboard;
import com.unity3d.player.UnityPlayer;

public class OpenFeintPlugin {
	
	public static void install(String productName, String productKey, String productSecret, String clientApplicationID, int orientation) {
		// Posted to the UI thread, so install returns before initialization has happened, and a
		// call made right after it may run first.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				OpenFeintSettings settings = new OpenFeintSettings(productName, productKey, productSecret, clientApplicationID);
				OpenFeint.initialize(UnityPlayer.currentActivity, settings, new OpenFeintDelegate() {
					// do something here if necessary...
				});
			}
		});
	}

	public static boolean isUserLoggedIn() {
		return OpenFeint.isUserLoggedIn();
	}
	
	public static void launchDashboard() {
		Dashboard.open();
	}
	
	public static void launchLeaderboards() {
		Dashboard.openLeaderboards();
	}
	
	public static void openLeaderboard(int leaderboardID) {
		// The ID is sent as its decimal string; for example, 42 becomes "42".
		Dashboard.openLeaderboard(Integer.toString(leaderboardID));
	}

	public static void launchAchievements() {
		Dashboard.openAchievements();
	}

	public static void submitScore(int leaderboardID, int score) {
		Log.d("OpenFeintPlugin", "submitScore("+score+") on "+leaderboardID);

		Score s = new Score(score);
		Leaderboard l = new Leaderboard(Integer.toString(leaderboardID));
		// Asynchronous; success or failure is written to the debug log only.
		s.submitTo(l, new Score.SubmitToCB() {
			@Override
			public void onSuccess(boolean submittedOverHighScore) {
				Log.d("OpenFeintPlugin", "submitScore success.");
			}

			@Override
			public void onFailure(String exceptionMessage) {
				Log.d("OpenFeintPlugin", "submitScore fail: "+exceptionMessage);
			}
		});
	}

	public static void unlockAchievement(int achievementID) {
		Log.d("OpenFeintPlugin", "unlockAchievement on "+achievementID);

		Achievement a = new Achievement(Integer.toString(achievementID));
		// The unlock result arrives later through the callback, and only a log line records it.
		a.unlock(new Achievement.UnlockCB() {
			@Override
			public void onSuccess(boolean newUnlock) {
				Log.d("OpenFeintPlugin", "unlockAchievement success.");
			}

			@Override
			public void onFailure(String exceptionMessage) {
				Log.d("OpenFeintPlugin", "unlockAchievement fail: "+exceptionMessage);
			}
		});
	}

	public static void updateAchievement(int achievementID,
			float percentComplete, boolean showNotification) {
		Achievement a = new Achievement(Integer.toString(achievementID));
		// percentComplete is forwarded as given, with no range check here.
		a.updateProgression(percentComplete, new Achievement.UpdateProgressionCB(){
			@Override
			public void onSuccess(boolean newUnlock) {
	             // This success message is logged under the tag OpenFeintFacade rather than
	             // OpenFeintPlugin.
	             Log.d("OpenFeintFacade", "updateAchievement success.");
			}

			@Override
			public void onFailure(String exceptionMessage) {
				Log.d("OpenFeintPlugin", "updateAchievement fail: "+exceptionMessage);
			}
		});
	}

}
