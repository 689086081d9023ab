/*
 * Source of a started stream's formats and frames; getNextVideoFrame fills a caller's FrameBuffer,
 * and MediaStreamPlayer treats TryAgainException as no frame yet.
 */
package com.dalvalin.icatch.player;

public interface IStreamProvider {
    boolean containsVideoStream();

    boolean containsAudioStream();

    MVideoFormat getVideoFormat();

    MAudioFormat getAudioFormat();

    boolean getNextVideoFrame(FrameBuffer frameBuffer) throws TryAgainException;

    boolean getNextAudioFrame(FrameBuffer frameBuffer) throws TryAgainException;
}
