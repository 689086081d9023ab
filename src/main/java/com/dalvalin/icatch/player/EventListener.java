/*
 * Playback callbacks; MediaStreamPlayer calls onLoadingChanged, onPlayProgressChanged and
 * onPlaybackStateChanged on its video thread.
 */
package com.dalvalin.icatch.player;

public interface EventListener {
    void onPlaybackError(String msg);

    void onLoadingChanged(int arg1);

    void onPlaybackStateChanged(PlayState playState);

    void onPlayProgressChanged(double position);

    void onBufferingProgressChanged(int bufferSize, int bufferProgress);
}
