/*
 * The screen's pixel density, as DisplayMetrics.xdpi/ydpi report it.
 */
package com.evsalor.pancam.customer.type;

public class ICatchGLDisplayPPI {
	private final float xdpi;
	private final float ydpi;

	public ICatchGLDisplayPPI(float xdpi, float ydpi) {
		this.xdpi = xdpi;
		this.ydpi = ydpi;
	}

	public float getXdpi() {
		return xdpi;
	}

	public float getYdpi() {
		return ydpi;
	}
}
