/*
 * Keeps the latest Huawei ID sign-in result in a static field, reached through an eagerly created
 * singleton; it stays null until updateAuthHuaweiId is called.
 */
package cn.evtelix.gamesdk.impl.sdk.entity;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class SignInCenter {

    private static AuthHuaweiId currentAuthHuaweiId;

    private static SignInCenter INS = new SignInCenter();

    public static SignInCenter get() {
        return INS;
    }

    public void updateAuthHuaweiId(AuthHuaweiId id) {
        currentAuthHuaweiId = id;
    }

    public AuthHuaweiId getAuthHuaweiId() {
        return currentAuthHuaweiId;
    }
}
