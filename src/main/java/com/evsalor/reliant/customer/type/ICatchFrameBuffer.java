/*
 * A caller-owned byte buffer that a native call fills: frameSize is how many bytes were written,
 * presentationTime the frame's time in seconds.
 */
package com.evsalor.reliant.customer.type;

public class ICatchFrameBuffer {
	private final byte[] buffer;
	private int frameSize;
	private double presentationTime;

	public ICatchFrameBuffer(byte[] buffer) {
		this.buffer = buffer;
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
