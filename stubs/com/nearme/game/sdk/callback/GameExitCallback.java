/*
 * Stand-in for the OPPO game-center SDK's exit-dialog answer: the player chose to leave.
 */
package com.nearme.game.sdk.callback;

public interface GameExitCallback {

    void exitGame();
}
