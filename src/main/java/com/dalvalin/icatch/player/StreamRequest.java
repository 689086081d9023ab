/*
 * Holds one of two stream kinds plus an audio flag. Each constructor sets exactly one parameter
 * object and leaves the other null, so the request's kind shows as whichever getter returns
 * non-null.
 */
package com.dalvalin.icatch.player;

/** Either a live preview or the playback of a camera file. */
public class StreamRequest {
    private PreviewStreamParam previewStreamParam;
    private VideoStreamParam videoStreamParam;
    private final boolean audio;

    public StreamRequest(PreviewStreamParam previewStreamParam, boolean audio) {
        this.previewStreamParam = previewStreamParam;
        this.audio = audio;
    }

    public StreamRequest(VideoStreamParam videoStreamParam, boolean audio) {
        this.videoStreamParam = videoStreamParam;
        this.audio = audio;
    }

    public PreviewStreamParam getPreviewStreamParam() {
        return previewStreamParam;
    }

    public VideoStreamParam getVideotreamParam() {
        return videoStreamParam;
    }
}
