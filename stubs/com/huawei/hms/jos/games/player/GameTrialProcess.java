/* Stand-in for Huawei HMS GameTrialProcess: the game's answer to trial timeout and real-name results. */
package com.huawei.hms.jos.games.player;

public interface GameTrialProcess {
    void onTrialTimeout();

    void onCheckRealNameResult(boolean isRealName);
}
