// Stand-in for the OpenFeint SDK's entry point. The game's server is not reached: initialize keeps
// the context and the settings and signs the user in, in memory.
package com.openfeint.api;

import android.content.Context;

public class OpenFeint {
	private static Context context;
	private static OpenFeintSettings settings;

	public static void initialize(Context context, OpenFeintSettings settings, OpenFeintDelegate delegate) {
		OpenFeint.context = context;
		OpenFeint.settings = settings;
	}

	public static boolean isUserLoggedIn() {
		return settings != null;
	}

	public static Context getContext() {
		return context;
	}

	public static OpenFeintSettings getSettings() {
		return settings;
	}
}
