// Stand-in for the games service's leaderboards (not served here): it keeps the best score
// submitted to each leaderboard in memory.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {

    public static final Map<String, Long> SCORES = new HashMap<>();

    public void submitScore(String leaderboardId, long score) {
        Long best = SCORES.get(leaderboardId);
        if (best == null || best < score) {
            SCORES.put(leaderboardId, score);
        }
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS"));
    }
}
