// Stand-in for Google Play games: keeps each leaderboard's best score and the unlocked achievements
// on this device, and gives an Intent for each of the two screens.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Games
{
	public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();
	public static final AchievementsApi Achievements = new AchievementsApi();

	public static class LeaderboardsApi
	{
		public final Map<String, Long> best = new HashMap<String, Long>();

		/**
		 * Only stores the higher score in memory; the real API sends it to Play Games.
		 */
		public void submitScore(GoogleApiClient client, String leaderboardId, long score)
		{
			best.merge(leaderboardId, score, Math::max);
		}

		public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId)
		{
			return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboardId", leaderboardId);
		}
	}

	public static class AchievementsApi
	{
		public final Set<String> unlocked = new HashSet<String>();

		public void unlock(GoogleApiClient client, String achievementId)
		{
			unlocked.add(achievementId);
		}

		public Intent getAchievementsIntent(GoogleApiClient client)
		{
			return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
		}
	}
}
