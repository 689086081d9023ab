/*
 * What the camera behind a session is doing now. From ICatchCameraSession.getStateClient.
 */
package com.evsalor.control.customer;

import com.evsalor.reliant.customer.exception.IchInvalidSessionException;

public interface ICatchCameraState {
	boolean isMovieRecording() throws IchInvalidSessionException;
}
