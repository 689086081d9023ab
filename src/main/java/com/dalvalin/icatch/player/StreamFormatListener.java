/*
 * Single-method callback interface; implementers receive an MVideoFormat through onFormatChanged.
 */
package com.dalvalin.icatch.player;

public interface StreamFormatListener {
    void onFormatChanged(MVideoFormat mVideoFormat);
}
