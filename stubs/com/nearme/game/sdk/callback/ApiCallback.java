/*
 * Stand-in for the OPPO game-center SDK's answer to a request (no registry serves the SDK).
 */
package com.nearme.game.sdk.callback;

public interface ApiCallback {

    void onSuccess(String result);

    void onFailure(String msg, int code);
}
