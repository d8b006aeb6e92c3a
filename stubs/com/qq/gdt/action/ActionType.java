/*
 * Stand-in for the GDT action SDK's conversion types (no registry serves the SDK).
 */
package com.qq.gdt.action;

public class ActionType {
    public static final String REGISTER = "REGISTER";
    public static final String PURCHASE = "PURCHASE";
}
