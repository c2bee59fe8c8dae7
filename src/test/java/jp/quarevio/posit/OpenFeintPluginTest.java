/*
 * Checks OpenFeintPlugin against the in-memory OpenFeint stubs. Install signs the user on with the
 * settings it was given. The dashboard calls start intents naming their page. Scores and
 * achievements land in the stubs' static maps, and each call logs its success, or its failure when
 * no user has signed in. Setup clears the stubs' static state before each test, so results from
 * one test cannot leak into the next.
 */
package jp.quarevio.posit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;

import jp.quarevio.posit.plugin.OpenFeintPlugin;

@RunWith(RobolectricTestRunner.class)
public class OpenFeintPluginTest {
	private ExtendedUnityPlayerActivity game;

	@Before
	public void startGame() {
		// Null settings mean the stub reports no logged-in user until install runs.
		ReflectionHelpers.setStaticField(OpenFeint.class, "settings", null);
		Leaderboard.bestScores.clear();
		Achievement.progressions.clear();
		game = UnityHostExample.startGame();
	}

	@Test
	public void installSignsOnWithTheFourSettings() {
		assertFalse(OpenFeintPlugin.isUserLoggedIn());
		install();
		assertTrue(OpenFeintPlugin.isUserLoggedIn());
		assertSame(game, OpenFeint.getContext());
		assertEquals("secret", OpenFeint.getSettings().secret);
		// The third and fourth install arguments become the settings' secret and id.
		assertEquals("client", OpenFeint.getSettings().id);
	}

	@Test
	public void dashboardCallsOpenTheirPages() {
		install();
		OpenFeintPlugin.launchDashboard();
		assertEquals("dashboard", nextPage().getStringExtra("page"));
		OpenFeintPlugin.launchLeaderboards();
		assertEquals("leaderboards", nextPage().getStringExtra("page"));
		OpenFeintPlugin.openLeaderboard(42);
		Intent leaderboard = nextPage();
		assertEquals("leaderboard", leaderboard.getStringExtra("page"));
		// The int leaderboard id reaches the intent as the string "42".
		assertEquals("42", leaderboard.getStringExtra("leaderboard_id"));
		OpenFeintPlugin.launchAchievements();
		assertEquals("achievements", nextPage().getStringExtra("page"));
	}

	@Test
	public void submitScoreReachesTheLeaderboardAndLogsSuccess() {
		install();
		OpenFeintPlugin.submitScore(7, 1200);
		// The first score on a leaderboard is always kept as its best.
		assertEquals(Long.valueOf(1200), Leaderboard.bestScores.get("7"));
		assertTrue(logged("submitScore success."));
	}

	@Test
	public void unlockAchievementReachesTheAchievementAndLogsSuccess() {
		install();
		OpenFeintPlugin.unlockAchievement(3);
		// Unlocking records a progression of 100.
		assertEquals(Float.valueOf(100), Achievement.progressions.get("3"));
		assertTrue(logged("unlockAchievement success."));
	}

	@Test
	public void updateAchievementSendsTheProgressionAndLogsSuccess() {
		install();
		OpenFeintPlugin.updateAchievement(4, 50f, true);
		assertEquals(Float.valueOf(50), Achievement.progressions.get("4"));
		assertTrue(logged("updateAchievement success."));
	}

	@Test
	public void beforeInstallEachCallLogsItsFailure() {
		OpenFeintPlugin.submitScore(7, 1200);
		OpenFeintPlugin.unlockAchievement(3);
		OpenFeintPlugin.updateAchievement(4, 50f, true);
		// A failed submit leaves the leaderboard without a score.
		assertNull(Leaderboard.bestScores.get("7"));
		assertTrue(logged("submitScore fail: user not logged in"));
		assertTrue(logged("unlockAchievement fail: user not logged in"));
		assertTrue(logged("updateAchievement fail: user not logged in"));
	}

	private Intent nextPage() {
		Intent intent = shadowOf(game).getNextStartedActivity();
		// Every dashboard page arrives with this action; only the "page" extra tells them apart.
		assertEquals("com.openfeint.api.ui.Dashboard", intent.getAction());
		return intent;
	}

	private static void install() {
		OpenFeintPlugin.install("Posit", "key", "secret", "client", 0);
	}

	/**
	 * Searches every captured log entry for an exact match of the message.
	 */
	private static boolean logged(String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg.equals(message)) {
				return true;
			}
		}
		return false;
	}
}
