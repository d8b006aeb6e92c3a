/*
 * Stand-in for Huawei HMS PlayersClientImpl: answers at once. Players come from the signed-in HUAWEI ID (failing
 * until one signed in); GAMEBEGIN opens a session answered as {"transactionId"}, another event closes the
 * player's sessions; getPlayerExtraInfo answers from a session. The trial process is kept where a test reaches it.
 */
package com.huawei.hms.jos.games.player;

import android.os.SystemClock;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PlayersClientImpl {
    private static final Map<String, PlayerExtraInfo> SESSIONS = new HashMap<>();
    public static GameTrialProcess trialProcess;

    public void setGameTrialProcess(GameTrialProcess process) {
        trialProcess = process;
    }

    public Task<Player> getCurrentPlayer() {
        AuthHuaweiId id = HuaweiIdAuthManager.signedIn;
        return id == null ? Task.failed(new ApiException(new Status(HuaweiIdAuthManager.NOT_SIGNED_IN)))
                : Task.done(new Player(id));
    }

    public Task<Player> getGamePlayer() {
        return getCurrentPlayer();
    }

    public Task<String> submitPlayerEvent(String playerId, String eventType) {
        return submitPlayerEvent(playerId, UUID.randomUUID().toString(), eventType);
    }

    public Task<String> submitPlayerEvent(String playerId, String traceId, String eventType) {
        String transactionId = UUID.randomUUID().toString();
        if ("GAMEBEGIN".equals(eventType)) {
            SESSIONS.put(transactionId, new PlayerExtraInfo(playerId, SystemClock.elapsedRealtime()));
        } else {
            SESSIONS.values().removeIf(s -> s.getPlayerId().equals(playerId));
        }
        return Task.done("{\"transactionId\":\"" + transactionId + "\",\"traceId\":\"" + traceId + "\"}");
    }

    public Task<PlayerExtraInfo> getPlayerExtraInfo(String sessionId) {
        PlayerExtraInfo info = SESSIONS.get(sessionId);
        return info == null ? Task.failed(new ApiException(new Status(HuaweiIdAuthManager.NOT_SIGNED_IN)))
                : Task.done(info);
    }
}
