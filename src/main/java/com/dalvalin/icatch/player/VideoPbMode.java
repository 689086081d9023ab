/*
 * Three states of video playback: idle, playing and paused.
 */
package com.dalvalin.icatch.player;

public enum VideoPbMode {
    MODE_VIDEO_IDLE, MODE_VIDEO_PLAY, MODE_VIDEO_PAUSE
}
