/*
 * The stabilisation state of a stream as the native side reports it; toString() gives that text.
 */
package com.evsalor.pancam.customer.type;

public class ICatchGLStablizationInfo {
	private final String info;

	public ICatchGLStablizationInfo(String info) {
		this.info = info;
	}

	@Override
	public String toString() {
		return info;
	}
}
