// Stand-in for Google Play Games' Games entry point: the achievements API and the leaderboards API.
// Both need a connected client (IllegalStateException otherwise, as the real APIs throw). The Play
// Games service is not here: unlocks, steps and scores go nowhere, and the screens' intents name Play
// Games' own screens, which no app here answers.
package alnovio;

import android.content.Intent;

public final class Games {

	/** The achievements API. */
	public static final AchievementsApi Achievements = new AchievementsApi();

	/** The leaderboards API. */
	public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();

	public static final class AchievementsApi {
		/** The intent of the achievements screen. */
		public Intent getAchievementsIntent(GoogleApiHelper.ApiClient client) {
			client.requireConnected();
			return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
		}

		/** Unlocks the achievement. */
		public void unlock(GoogleApiHelper.ApiClient client, String achievementId) {
			client.requireConnected();
		}

		/** Sets the steps reached of an incremental achievement. */
		public void setSteps(GoogleApiHelper.ApiClient client, String achievementId, int numSteps) {
			client.requireConnected();
		}
	}

	public static final class LeaderboardsApi {
		/** Submits the score to the leaderboard. */
		public void submitScore(GoogleApiHelper.ApiClient client, String leaderboardId, long score) {
			client.requireConnected();
		}

		/** The intent of the screen listing all leaderboards. */
		public Intent getAllLeaderboardsIntent(GoogleApiHelper.ApiClient client) {
			client.requireConnected();
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
		}

		/** The intent of the leaderboard's screen. */
		public Intent getLeaderboardIntent(GoogleApiHelper.ApiClient client, String leaderboardId) {
			client.requireConnected();
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
					.putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId);
		}
	}
}
