/*
 * Two-value enum marking whether playback is running or has ended.
 */
package com.dalvalin.icatch.player;

public enum PlayState {
    PLAY, END
}
