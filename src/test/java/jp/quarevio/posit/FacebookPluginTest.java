/*
 * Drives FacebookPlugin the way a game does: each call starts FacebookAuthorizerActivity with a
 * mode extra, and the test then launches the activity and answers its login request itself. The
 * token and its expiry live in the authorizer's own shared preferences, so each test seeds that
 * file or inspects it to check what was dropped or kept. A valid saved token lets a post skip the
 * login. An expired or missing one makes the authorizer log in first and then show the feed dialog
 * on the Unity activity.
 */
package jp.quarevio.posit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import jp.quarevio.posit.plugin.FacebookPlugin;
import jp.quarevio.posit.plugin.internal.FacebookAuthorizerActivity;

@RunWith(RobolectricTestRunner.class)
public class FacebookPluginTest {
	private static final String MODE = FacebookAuthorizerActivity.intentExtraPrefix + "Mode";
	/**
	 * One hour in milliseconds: 3600 × 1000 = 3,600,000.
	 */
	private static final long HOUR = 3600 * 1000;

	private ExtendedUnityPlayerActivity game;
	/** FacebookAuthorizerActivity's own preferences. */
	private SharedPreferences saved;

	@Before
	public void startGame() {
		// The session and the app id are static, so they are cleared to keep a login or install
		// from an earlier test out of this one.
		ReflectionHelpers.setStaticField(FacebookAuthorizerActivity.class, "facebook", null);
		ReflectionHelpers.setStaticField(FacebookAuthorizerActivity.class, "appID", null);
		saved = RuntimeEnvironment.getApplication().getSharedPreferences("plugin.internal.FacebookAuthorizerActivity",
				Context.MODE_PRIVATE);
		game = UnityHostExample.startGame();
	}

	@Test
	public void signInDropsTheSavedTokenAndSavesTheNewLogin() {
		saved.edit().putString("access_token", "old").putLong("access_expires", System.currentTimeMillis() + HOUR).commit();
		FacebookPlugin.install("first");
		// The second install must not replace the first app id, which is checked on the login
		// intent below.
		FacebookPlugin.install("second");
		FacebookPlugin.signIn();
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals("signIn", intent.getStringExtra(MODE));
		assertEquals(Intent.FLAG_ACTIVITY_NO_ANIMATION, intent.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION);
		// The saved token is already gone once the authorizer has run through setup, before any
		// login answers.
		Activity authorizer = UnityHostExample.launch(intent);
		assertFalse(saved.contains("access_token"));

		Intent login = shadowOf(authorizer).getNextStartedActivityForResult().intent;
		assertEquals("first", login.getStringExtra("app_id"));
		shadowOf(authorizer).receiveResult(login, Activity.RESULT_OK,
				new Intent().putExtra("access_token", "new").putExtra("expires_in", "3600"));
		assertEquals("new", saved.getString("access_token", null));
		assertTrue(saved.getLong("access_expires", 0) > System.currentTimeMillis());
		assertTrue(authorizer.isFinishing());
		// A plain sign-in must not open a feed dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void cancelledSignInSavesNothingAndFinishes() {
		FacebookPlugin.install("app");
		FacebookPlugin.signIn();
		Activity authorizer = UnityHostExample.launch(shadowOf(game).getNextStartedActivity());
		shadowOf(authorizer).receiveResult(shadowOf(authorizer).getNextStartedActivityForResult().intent,
				Activity.RESULT_CANCELED, null);
		assertFalse(saved.contains("access_token"));
		assertTrue(authorizer.isFinishing());
	}

	@Test
	public void postWithASavedTokenShowsTheFeedDialogOnTheUnityActivity() {
		saved.edit().putString("access_token", "saved").putLong("access_expires", System.currentTimeMillis() + HOUR).commit();
		Activity authorizer = post();
		// With a valid token, no login activity is started, so the next started intent is null.
		assertNull(shadowOf(authorizer).getNextStartedActivity());
		assertFeedDialog();
		assertTrue(authorizer.isFinishing());
	}

	@Test
	public void postWithAnExpiredTokenLogsInFirst() {
		saved.edit().putString("access_token", "old").putLong("access_expires", System.currentTimeMillis() - HOUR).commit();
		Activity authorizer = post();
		// The feed dialog waits until the login answers.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		shadowOf(authorizer).receiveResult(shadowOf(authorizer).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, new Intent().putExtra("access_token", "new"));
		assertEquals("new", saved.getString("access_token", null));
		assertFeedDialog();
	}

	private Activity post() {
		FacebookPlugin.install("app");
		FacebookPlugin.postMessage("link", "picture", "name", "caption", "description");
		return UnityHostExample.launch(shadowOf(game).getNextStartedActivity());
	}

	private void assertFeedDialog() {
		AlertDialog feed = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(feed.isShowing());
		// The dialog's context wraps the game activity, not the authorizer, so the dialog stays up
		// after the authorizer finishes.
		assertSame(game, ((ContextWrapper) feed.getContext()).getBaseContext());
		assertEquals("feed", shadowOf(feed).getTitle());
		String message = shadowOf(feed).getMessage().toString();
		// The dialog lists each parameter as "key: value". The values passed in post equal their
		// key names, so "link: link" is expected.
		for (String field : "link picture name caption description".split(" ")) {
			assertTrue(message, message.contains(field + ": " + field));
		}
	}
}
