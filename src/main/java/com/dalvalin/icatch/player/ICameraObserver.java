package com.dalvalin.icatch.player;

/** Told true while the stream is loading and false once the first frame is shown. */
public interface ICameraObserver {
    void notify(Object loading);
}
