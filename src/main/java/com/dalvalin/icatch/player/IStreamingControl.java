package com.dalvalin.icatch.player;

/** A camera stream source for MediaStreamPlayer: live preview or the playback of a camera file. */
public interface IStreamingControl {
    /** Starts the stream the request names; null when the camera does not start it. */
    IStreamProvider start(StreamRequest request) throws PreviewingByOthersException;

    boolean stop();

    /** Playback position/length in seconds; 0 is success for seek, pause and resume. */
    int seek(double seconds);

    int pause();

    int resume();

    double getDuration();
}
