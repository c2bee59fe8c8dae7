// Stand-in for the OpenFeint SDK's leaderboard; the server's best score for each id is kept here,
// in memory.
package com.openfeint.api.resource;

import java.util.HashMap;
import java.util.Map;

public class Leaderboard {
	public static final Map<String, Long> bestScores = new HashMap<String, Long>();

	final String id;

	public Leaderboard(String id) {
		this.id = id;
	}
}
