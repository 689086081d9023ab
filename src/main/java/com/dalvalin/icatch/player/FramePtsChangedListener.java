/*
 * Told each received frame's presentation time, in seconds, on the player's video thread.
 */
package com.dalvalin.icatch.player;

public interface FramePtsChangedListener {
    void onFramePtsChanged(double pts);
}
