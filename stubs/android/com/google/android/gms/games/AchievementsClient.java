// Stand-in for the games service's achievements (not served here): it keeps the steps and unlocks
// of each achievement id it is told about in memory, and lists those ids when loaded.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AchievementsClient {

    public static final Map<String, Integer> STEPS = new LinkedHashMap<>();
    public static final Set<String> UNLOCKED = new HashSet<>();

    public void increment(String achievementId, int steps) {
        Integer current = STEPS.get(achievementId);
        STEPS.put(achievementId, (current == null ? 0 : current) + steps);
    }

    public void unlock(String achievementId) {
        if (!STEPS.containsKey(achievementId)) {
            STEPS.put(achievementId, 0);
        }
        UNLOCKED.add(achievementId);
    }

    public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
        List<Achievement> achievements = new ArrayList<>();
        for (final String id : STEPS.keySet()) {
            achievements.add(new Achievement() {
                public String getAchievementId() {
                    return id;
                }

                public String getName() {
                    return id;
                }

                public int getState() {
                    return UNLOCKED.contains(id) ? STATE_UNLOCKED : STATE_REVEALED;
                }
            });
        }
        return Tasks.forResult(new AnnotatedData<>(new AchievementBuffer(achievements)));
    }

    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS"));
    }
}
