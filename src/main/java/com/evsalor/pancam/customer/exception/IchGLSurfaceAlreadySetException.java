/*
 * A pancam GL error, raised from a native RET_ERR code. Checked, so each catch list in the SDK names it on its own.
 */
package com.evsalor.pancam.customer.exception;

public class IchGLSurfaceAlreadySetException extends Exception {
	public IchGLSurfaceAlreadySetException(String message) {
		super(message);
	}
}
