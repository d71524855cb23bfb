// Stand-in for the games service's achievement list (the games service is not served here).
package com.google.android.gms.games.achievement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AchievementBuffer implements Iterable<Achievement> {

    private final List<Achievement> achievements = new ArrayList<>();

    public AchievementBuffer(List<Achievement> achievements) {
        this.achievements.addAll(achievements);
    }

    @Override
    public Iterator<Achievement> iterator() {
        return achievements.iterator();
    }

    /** The list is dropped; the buffer is empty afterwards. */
    public void release() {
        achievements.clear();
    }
}
