// Stand-in for the games service's achievement (the games service is not served here).
package com.google.android.gms.games.achievement;

public interface Achievement {

    int STATE_UNLOCKED = 0;
    int STATE_REVEALED = 1;

    String getAchievementId();

    String getName();

    int getState();
}
