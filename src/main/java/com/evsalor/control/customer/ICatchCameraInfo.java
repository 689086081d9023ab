/*
 * Fixed facts of the camera behind a session. From ICatchCameraSession.getInfoClient.
 */
package com.evsalor.control.customer;

import com.evsalor.reliant.customer.exception.IchInvalidSessionException;

public interface ICatchCameraInfo {
	String getCameraFWVersion() throws IchInvalidSessionException;
}
