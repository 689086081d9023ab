package com.dalvalin.icatch.player;

/** One encoded frame: the bytes in buffer[0, frameSize) and its presentation time in seconds. */
public class FrameBuffer {
    private final byte[] buffer;
    private int frameSize;
    private double presentationTime;

    public FrameBuffer(int capacity) {
        buffer = new byte[capacity];
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public int getFrameSize() {
        return frameSize;
    }

    public void setFrameSize(int frameSize) {
        this.frameSize = frameSize;
    }

    public double getPresentationTime() {
        return presentationTime;
    }

    public void setPresentationTime(double presentationTime) {
        this.presentationTime = presentationTime;
    }
}
