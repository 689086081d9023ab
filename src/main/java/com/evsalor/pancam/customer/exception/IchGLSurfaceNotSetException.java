/*
 * A pancam GL error, raised from a native RET_ERR code. Checked, so each catch list in the SDK names it on its own.
 */
package com.evsalor.pancam.customer.exception;

public class IchGLSurfaceNotSetException extends Exception {
	public IchGLSurfaceNotSetException(String message) {
		super(message);
	}
}
