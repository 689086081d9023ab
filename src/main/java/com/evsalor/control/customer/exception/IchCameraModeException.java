/*
 * A camera control error, raised from a native RET_ERR code. Checked, so each catch list in the SDK names it on its own.
 */
package com.evsalor.control.customer.exception;

public class IchCameraModeException extends Exception {
	public IchCameraModeException(String message) {
		super(message);
	}
}
