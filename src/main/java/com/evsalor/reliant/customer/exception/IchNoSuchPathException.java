/*
 * An SDK error shared by the control and pancam halves, raised from a native RET_ERR code. Checked, so each catch list in the SDK names it on its own.
 */
package com.evsalor.reliant.customer.exception;

public class IchNoSuchPathException extends Exception {
	public IchNoSuchPathException(String message) {
		super(message);
	}
}
