/*
 * Info client of one session, over JCameraInfo.
 */
package com.evsalor.control.core.feature;

import com.evsalor.control.core.jni.JCameraInfo;
import com.evsalor.control.customer.ICatchCameraInfo;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;

public class ICatchCameraInfoImpl implements ICatchCameraInfo {
	private final int sessionID;

	public ICatchCameraInfoImpl(int sessionID) {
		this.sessionID = sessionID;
	}

	@Override
	public String getCameraFWVersion() throws IchInvalidSessionException {
		// Each call goes to JCameraInfo with the stored session ID; nothing is cached, so the
		// version is read from the native side every time.
		return JCameraInfo.getCameraFWVersion_Jni(sessionID);
	}
}
