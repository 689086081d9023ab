/*
 * Keeps the AudioManager from a focus request so a later release can abandon that focus; one
 * shared instance serves the whole app.
 */
package com.dalvalin.icatch.player;

import android.content.Context;
import android.media.AudioManager;

/** The audio focus a remote playback takes (other players pause) until it ends. */
public class AudioFocusUtil {
    private static final AudioFocusUtil instance = new AudioFocusUtil();
    private AudioManager audioManager;

    public static AudioFocusUtil getInstance() {
        return instance;
    }

    @SuppressWarnings("deprecation")
    void requestAudioFocus(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Transient focus on the music stream with no change listener, so losing focus later is
        // not reported here.
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    @SuppressWarnings("deprecation")
    public void releaseAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(null);
            audioManager = null;
        }
    }
}
