/*
 * A H.264 preview request over the network (stream text "H264?W=..."; see NetworkStreamParam).
 */
package com.evsalor.reliant.customer.type;

public class ICatchH264StreamParam extends NetworkStreamParam {
	public ICatchH264StreamParam(int width, int height, int frameRate) {
		this(width, height, frameRate, DEFAULT_BIT_RATE);
	}

	public ICatchH264StreamParam(int width, int height, int frameRate, int bitRate) {
		super("H264", 41, width, height, frameRate, bitRate);
	}
}
