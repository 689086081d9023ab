/*
 * Immutable value object: the five stream settings are fixed in the constructor and read back
 * through plain getters. No range or consistency checks are made, so a zero or negative size or
 * rate is kept as given.
 */
package com.dalvalin.icatch.player;

/** The live stream asked of the camera: codec (41 H.264, 64 MJPEG), size, bit rate, frame rate. */
public class PreviewStreamParam {
    private final int codec;
    private final int width;
    private final int height;
    private final int bitRate;
    private final int frameRate;

    public PreviewStreamParam(int codec, int width, int height, int bitRate, int frameRate) {
        this.codec = codec;
        this.width = width;
        this.height = height;
        this.bitRate = bitRate;
        this.frameRate = frameRate;
    }

    public int getCodec() {
        return codec;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getBitRate() {
        return bitRate;
    }

    public int getFrameRate() {
        return frameRate;
    }
}
