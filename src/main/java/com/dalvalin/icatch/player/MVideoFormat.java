/*
 * Describes a video stream: codec, size and frame rate are fixed at construction, the rest is set
 * afterwards. MediaStreamPlayer reads the codec, size, mineType, maxInputSize and the two csd
 * arrays to choose bitmap drawing or configure MediaCodec.
 */
package com.dalvalin.icatch.player;

public class MVideoFormat {
    private final int codec;
    private final int videoW;
    private final int videoH;
    private final int frameRate;
    private int bitrate;
    private String mineType;
    private long durationUs;
    private int maxInputSize;
    private byte[] csd_0;
    private byte[] csd_1;

    public MVideoFormat(int codec, int videoW, int videoH, int frameRate) {
        this.codec = codec;
        this.videoW = videoW;
        this.videoH = videoH;
        this.frameRate = frameRate;
    }

    public int getCodec() {
        return codec;
    }

    public int getVideoW() {
        return videoW;
    }

    public int getVideoH() {
        return videoH;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public String getMineType() {
        return mineType;
    }

    public void setMineType(String mineType) {
        this.mineType = mineType;
    }

    public void setDurationUs(long durationUs) {
        this.durationUs = durationUs;
    }

    public int getMaxInputSize() {
        return maxInputSize;
    }

    public void setMaxInputSize(int maxInputSize) {
        this.maxInputSize = maxInputSize;
    }

    public byte[] getCsd_0() {
        // Returns the stored array itself, not a copy.
        return csd_0;
    }

    public void setCsd_0(byte[] csd, int size) {
        // Copies the first size bytes, so later changes to the caller's array do not leak in; a
        // size beyond csd's length pads with zeros, a negative one throws.
        csd_0 = java.util.Arrays.copyOf(csd, size);
    }

    public byte[] getCsd_1() {
        return csd_1;
    }

    public void setCsd_1(byte[] csd, int size) {
        csd_1 = java.util.Arrays.copyOf(csd, size);
    }
}
