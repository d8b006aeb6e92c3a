/*
 * Stand-in for Huawei HMS PlayerExtraInfo: a game session's player and minutes since GAMEBEGIN; the stand-in's
 * accounts are real-named adults (real-name checks come through GameTrialProcess).
 */
package com.huawei.hms.jos.games.player;

import android.os.SystemClock;

public class PlayerExtraInfo {
    private final String playerId;
    private final long begin = SystemClock.elapsedRealtime();

    public PlayerExtraInfo(String playerId) { this.playerId = playerId; }

    public boolean getIsRealName() { return true; }

    public boolean getIsAdult() { return true; }

    public String getPlayerId() { return playerId; }

    public long getPlayerDuration() { return (SystemClock.elapsedRealtime() - begin) / 60000; }
}
