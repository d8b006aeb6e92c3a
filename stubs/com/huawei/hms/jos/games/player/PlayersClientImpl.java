/*
 * Stand-in for Huawei HMS PlayersClientImpl: players come from the signed-in HUAWEI ID (failing until one is);
 * GAMEBEGIN opens a session answered as {"transactionId"}, another event closes the session it names; extra info
 * comes from a session. The trial process is kept where a test reaches it.
 */
package com.huawei.hms.jos.games.player;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import java.util.*;

public class PlayersClientImpl {
    private static final Map<String, PlayerExtraInfo> SESSIONS = new HashMap<>();
    public static GameTrialProcess trialProcess;

    private static <T> Task<T> answer(T result) {
        return result != null ? Task.done(result) : Task.failed(new ApiException(new Status(HuaweiIdAuthManager.NOT_SIGNED_IN, null)));
    }

    public void setGameTrialProcess(GameTrialProcess process) { trialProcess = process; }

    public Task<Player> getCurrentPlayer() {
        AuthHuaweiId id = HuaweiIdAuthManager.signedIn;
        return answer(id == null ? null : new Player(id));
    }

    public Task<Player> getGamePlayer() { return getCurrentPlayer(); }

    public Task<String> submitPlayerEvent(String playerId, String eventId, String eventType) {
        String transactionId = UUID.randomUUID().toString();
        if ("GAMEBEGIN".equals(eventType)) {
            SESSIONS.put(transactionId, new PlayerExtraInfo(playerId));
        } else {
            SESSIONS.remove(eventId);
        }
        return Task.done("{\"transactionId\":\"" + transactionId + "\",\"traceId\":\"" + eventId + "\"}");
    }

    public Task<PlayerExtraInfo> getPlayerExtraInfo(String sessionId) { return answer(SESSIONS.get(sessionId)); }
}
