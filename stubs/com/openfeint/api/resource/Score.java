// Stand-in for the OpenFeint SDK's score: submitting keeps the best score of the leaderboard.
package com.openfeint.api.resource;

import com.openfeint.api.OpenFeint;

public class Score {
	public interface SubmitToCB {
		void onSuccess(boolean submittedOverHighScore);

		void onFailure(String exceptionMessage);
	}

	private final long score;

	public Score(long score) {
		this.score = score;
	}

	public void submitTo(Leaderboard leaderboard, SubmitToCB cb) {
		if (!OpenFeint.isUserLoggedIn()) {
			cb.onFailure("user not logged in");
			return;
		}
		Long best = Leaderboard.bestScores.get(leaderboard.id);
		boolean overHighScore = best == null || score > best;
		if (overHighScore) {
			Leaderboard.bestScores.put(leaderboard.id, score);
		}
		cb.onSuccess(overHighScore);
	}
}
