// Stand-in for the OpenFeint SDK's achievement; the server's progression of each id, in percent, is
// kept here, in memory, and 100 means unlocked.
package com.openfeint.api.resource;

import java.util.HashMap;
import java.util.Map;

import com.openfeint.api.OpenFeint;

public class Achievement {
	public interface UnlockCB {
		void onSuccess(boolean newUnlock);

		void onFailure(String exceptionMessage);
	}

	public interface UpdateProgressionCB extends UnlockCB {
	}

	public static final Map<String, Float> progressions = new HashMap<String, Float>();

	private final String id;

	public Achievement(String id) {
		this.id = id;
	}

	public void unlock(UnlockCB cb) {
		if (!OpenFeint.isUserLoggedIn()) {
			cb.onFailure("user not logged in");
			return;
		}
		cb.onSuccess(progress(100f));
	}

	public void updateProgression(float percentComplete, UpdateProgressionCB cb) {
		if (!OpenFeint.isUserLoggedIn()) {
			cb.onFailure("user not logged in");
			return;
		}
		cb.onSuccess(progress(percentComplete));
	}

	/** Keeps the higher progression and tells whether this one unlocks the achievement. */
	private boolean progress(float percentComplete) {
		Float kept = progressions.get(id);
		float before = kept == null ? 0f : kept;
		progressions.put(id, Math.max(before, percentComplete));
		return before < 100f && percentComplete >= 100f;
	}
}
