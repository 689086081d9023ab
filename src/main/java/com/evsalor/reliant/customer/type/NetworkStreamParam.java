/*
 * A preview request over the network. toString() is the stream text sent to the camera:
 * "<codec name>?W=<width>&H=<height>&BR=<bit rate>&FPS=<frame rate>&".
 */
package com.evsalor.reliant.customer.type;

/**
 * Package-private, so only the H.264 and MJPEG subclasses in this package create requests; each
 * passes its own codec name and code.
 */
abstract class NetworkStreamParam implements ICatchStreamParam {
	/**
	 * Bit rate used by each subclass's three-argument constructor.
	 */
	static final int DEFAULT_BIT_RATE = 5000000;

	private final String codecName;
	private final int codec;
	private final int width;
	private final int height;
	private final int frameRate;
	private final int bitRate;

	NetworkStreamParam(String codecName, int codec, int width, int height, int frameRate, int bitRate) {
		this.codecName = codecName;
		this.codec = codec;
		this.width = width;
		this.height = height;
		this.frameRate = frameRate;
		this.bitRate = bitRate;
	}

	@Override
	public String toString() {
		// Example: new ICatchH264StreamParam(1920, 1080, 30) gives
		// "H264?W=1920&H=1080&BR=5000000&FPS=30&", trailing ampersand included.
		return codecName + "?W=" + width + "&H=" + height + "&BR=" + bitRate + "&FPS=" + frameRate + "&";
	}

	@Override
	public String getCmdLineParam() {
		// Returns the same text, so a change to toString changes what is sent to the camera.
		return toString();
	}

	@Override
	public int getCodec() {
		return codec;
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
		// Fixed at 2 for every network request, whatever the codec.
		return 2;
	}
}
