/*
 * A pancam GL error, raised from a native RET_ERR code. Checked, so each catch list in the SDK names it on its own.
 */
package com.evsalor.pancam.customer.exception;

public class IchGLPanoramaTypeNotSupportedException extends Exception {
	public IchGLPanoramaTypeNotSupportedException(String message) {
		super(message);
	}
}
