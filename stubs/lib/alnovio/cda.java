// Stand-in for Google Play Games' Games entry point (ProGuard-renamed cda): the achievements API g and
// the leaderboards API j. Both need a connected client, and the client never connects here (Google Play
// services is not present), so they throw IllegalStateException as the real APIs do with a client that
// isn't connected.
package alnovio;

import android.content.Intent;

public final class cda {

	/** The achievements API. */
	public static final AchievementsApi g = new AchievementsApi();

	/** The leaderboards API. */
	public static final LeaderboardsApi j = new LeaderboardsApi();

	public static final class AchievementsApi {
		/** The intent of the achievements screen. */
		public Intent a(GoogleApiHelper.ApiClient client) {
			client.requireConnected();
			return null;
		}

		/** Unlocks the achievement. */
		public void a(GoogleApiHelper.ApiClient client, String achievementId) {
			client.requireConnected();
		}

		/** Sets the steps reached of an incremental achievement. */
		public void a(GoogleApiHelper.ApiClient client, String achievementId, int numSteps) {
			client.requireConnected();
		}
	}

	public static final class LeaderboardsApi {
		/** Submits the score to the leaderboard. */
		public void a(GoogleApiHelper.ApiClient client, String leaderboardId, long score) {
			client.requireConnected();
		}

		/** The intent of the screen listing all leaderboards. */
		public Intent a(GoogleApiHelper.ApiClient client) {
			client.requireConnected();
			return null;
		}

		/** The intent of the leaderboard's screen. */
		public Intent a(GoogleApiHelper.ApiClient client, String leaderboardId) {
			client.requireConnected();
			return null;
		}
	}
}
