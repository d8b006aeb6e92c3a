/*
 * Stand-in for ByteDance AppLog's log sink (no registry serves AppLog).
 */
package com.bytedance.applog;

public interface ILogger {

    void log(String msg, Throwable throwable);
}
