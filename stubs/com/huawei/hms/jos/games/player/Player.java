/*
 * Stand-in for Huawei HMS Player: the player of the signed-in HUAWEI ID (player id = its openId, level 1); the
 * signatures are a plain hash of the field and the time stamp, not real signatures.
 */
package com.huawei.hms.jos.games.player;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class Player {
    private final AuthHuaweiId id;
    private final String signTs = String.valueOf(System.currentTimeMillis());

    public Player(AuthHuaweiId id) { this.id = id; }

    private String sign(String field) { return Integer.toHexString((field + signTs).hashCode()); }

    public String getDisplayName() { return id.displayName; }

    public String getPlayerId() { return id.openId; }

    public int getLevel() { return 1; }

    public String getSignTs() { return signTs; }

    public String getPlayerSign() { return sign(id.openId); }

    public String getAccessToken() { return id.accessToken; }

    public String getUnionId() { return id.unionId; }

    public String getOpenId() { return id.openId; }

    public String getOpenIdSign() { return sign(id.openId); }
}
