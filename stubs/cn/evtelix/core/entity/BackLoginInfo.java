/*
 * Stand-in for the maker's core SDK (cn.evtelix.core), which no registry serves:
 * the signed-in core account.
 */
package cn.evtelix.core.entity;

public class BackLoginInfo {
    private static final BackLoginInfo INSTANCE = new BackLoginInfo();

    public String userId = "";

    public static BackLoginInfo getInstance() {
        return INSTANCE;
    }
}
