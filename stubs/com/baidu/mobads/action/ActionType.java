/*
 * Stand-in for the Baidu action SDK's conversion types (no registry serves the SDK).
 */
package com.baidu.mobads.action;

public class ActionType {
    public static final String REGISTER = "REGISTER";
    public static final String PURCHASE = "PURCHASE";
}
