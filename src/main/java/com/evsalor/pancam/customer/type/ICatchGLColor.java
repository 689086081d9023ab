/*
 * The renderer's background colour, 0-255 per channel.
 */
package com.evsalor.pancam.customer.type;

public class ICatchGLColor {
	/**
	 * Values are stored as passed, with no check against 0-255, and cannot change after
	 * construction.
	 */
	private final int r, g, b, a;

	public ICatchGLColor(int r, int g, int b, int a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}

	public int getR() {
		return r;
	}

	public int getG() {
		return g;
	}

	public int getB() {
		return b;
	}

	public int getA() {
		return a;
	}
}
