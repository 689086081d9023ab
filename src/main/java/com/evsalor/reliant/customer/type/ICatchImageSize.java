/*
 * A width/height pair the stream control offers or is set to.
 */
package com.evsalor.reliant.customer.type;

public class ICatchImageSize {
	private final int imageW;
	private final int imageH;

	public ICatchImageSize(int imageW, int imageH) {
		this.imageW = imageW;
		this.imageH = imageH;
	}

	public int getImageW() {
		return imageW;
	}

	public int getImageH() {
		return imageH;
	}
}
