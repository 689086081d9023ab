/*
 * A raw picture (format code, size and pixel bytes) for the SDK image renderer.
 */
package com.evsalor.pancam.customer.type;

public class ICatchGLImageRaw {
	private final int format;
	private final int imageW;
	private final int imageH;
	private final byte[] buffer;

	public ICatchGLImageRaw(int format, int imageW, int imageH, byte[] buffer) {
		this.format = format;
		this.imageW = imageW;
		this.imageH = imageH;
		this.buffer = buffer;
	}

	public int getFormat() {
		return format;
	}

	public int getImageW() {
		return imageW;
	}

	public int getImageH() {
		return imageH;
	}

	public byte[] getBuffer() {
		return buffer;
	}
}
