/*
 * State client of one session, over JCameraState.
 */
package com.evsalor.control.core.feature;

import com.evsalor.control.core.jni.JCameraState;
import com.evsalor.control.customer.ICatchCameraState;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;

/**
 * Keeps only the session ID given at construction and passes it to the static JNI wrapper on each
 * query, so one instance is tied to one session.
 */
public class ICatchCameraStateImpl implements ICatchCameraState {
	private final int sessionID;

	public ICatchCameraStateImpl(int sessionID) {
		this.sessionID = sessionID;
	}

	@Override
	public boolean isMovieRecording() throws IchInvalidSessionException {
		// A failure other than an invalid session reaches the caller as an unchecked
		// IllegalStateException from JCameraState rather than as false.
		return JCameraState.isMovieRecording_Jni(sessionID);
	}
}
