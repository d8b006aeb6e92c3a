/*
 * Stand-in for ByteDance AppLog's game events: each goes to the AppLog stand-in's log.
 */
package com.bytedance.applog;

/**
 * Each event only becomes an AppLog log line; the ByteDance class reports it to the service
 * instead.
 */
public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.event("register method=" + method + " success=" + isSuccess);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean isSuccess, int amount) {
        AppLog.event("purchase type=" + type + " name=" + name + " id=" + id + " num=" + num + " channel=" + channel
                + " currency=" + currency + " success=" + isSuccess + " amount=" + amount);
    }
}
