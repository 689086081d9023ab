/*
 * A H.264 preview request over the network. toString() is the stream text sent to the camera:
 * "H264?W=<width>&H=<height>&BR=<bit rate>&FPS=<frame rate>&".
 */
package com.evsalor.reliant.customer.type;

public class ICatchH264StreamParam implements ICatchStreamParam {
	private static final int DEFAULT_BIT_RATE = 5000000;

	private final int width;
	private final int height;
	private final int frameRate;
	private final int bitRate;

	public ICatchH264StreamParam(int width, int height, int frameRate) {
		this(width, height, frameRate, DEFAULT_BIT_RATE);
	}

	public ICatchH264StreamParam(int width, int height, int frameRate, int bitRate) {
		this.width = width;
		this.height = height;
		this.frameRate = frameRate;
		this.bitRate = bitRate;
	}

	@Override
	public String toString() {
		return "H264?W=" + width + "&H=" + height + "&BR=" + bitRate + "&FPS=" + frameRate + "&";
	}

	@Override
	public String getCmdLineParam() {
		return toString();
	}

	@Override
	public int getCodec() {
		return 41;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public int getFrameRate() {
		return frameRate;
	}

	@Override
	public int getBitRate() {
		return bitRate;
	}

	@Override
	public int getTransportType() {
		return 2;
	}
}
