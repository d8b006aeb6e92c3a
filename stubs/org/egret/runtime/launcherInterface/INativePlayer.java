/*
 * Stand-in for the Egret engine's launcher interface: a named callback the page's script calls.
 */
package org.egret.runtime.launcherInterface;

public interface INativePlayer {

    interface INativeInterface {
        void callback(String message);
    }
}
