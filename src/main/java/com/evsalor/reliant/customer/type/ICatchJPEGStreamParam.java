/*
 * A MJPEG preview request over the network (stream text "MJPG?W=..."; see NetworkStreamParam).
 */
package com.evsalor.reliant.customer.type;

public class ICatchJPEGStreamParam extends NetworkStreamParam {
	public ICatchJPEGStreamParam(int width, int height, int frameRate) {
		this(width, height, frameRate, DEFAULT_BIT_RATE);
	}

	public ICatchJPEGStreamParam(int width, int height, int frameRate, int bitRate) {
		super("MJPG", 64, width, height, frameRate, bitRate);
	}
}
