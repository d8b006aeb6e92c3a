/*
 * Role data reported by the game. FuseSdkImpl keeps the last one passed to a role event, and
 * RequestFuse sends its JSON form for both role reports and online-time reports.
 */
package cn.evtelix.gamesdk.base.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏角色信息
 */
public class GameRoleInfo {
    private String userId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String vipLevel;
    private String balance;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * Returns a new object on each call, so the event or online_seconds keys that RequestFuse
     * appends never carry over into later reports. Null fields are omitted from it.
     */
    public JSONObject toJson() {
        try {
            return new JSONObject().put("user_id", userId).put("role_id", roleId).put("role_name", roleName)
                    .put("role_level", roleLevel).put("server_id", serverId).put("server_name", serverName)
                    .put("vip_level", vipLevel).put("balance", balance);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
