// Stand-in for the OpenFeint SDK's dashboard: each call starts, from the initialized context, an
// activity intent that names the page (and the leaderboard id) the SDK would show.
package com.openfeint.api.ui;

import android.content.Intent;

import com.openfeint.api.OpenFeint;

public class Dashboard {
	public static final String ACTION = "com.openfeint.api.ui.Dashboard";

	public static void open() {
		show("dashboard", null);
	}

	public static void openLeaderboards() {
		show("leaderboards", null);
	}

	public static void openLeaderboard(String leaderboardId) {
		show("leaderboard", leaderboardId);
	}

	public static void openAchievements() {
		show("achievements", null);
	}

	private static void show(String page, String leaderboardId) {
		Intent intent = new Intent(ACTION).putExtra("page", page).putExtra("leaderboard_id", leaderboardId);
		OpenFeint.getContext().startActivity(intent);
	}
}
