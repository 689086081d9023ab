/*
 * JNI entry point of the camera state client. Same wrapper pattern as JCameraControl.
 */
package com.evsalor.control.core.jni;

import com.evsalor.control.core.jni.extractor.NativeValueExtractor;
import com.evsalor.control.core.jni.util.NativeLibraryLoader;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;

public class JCameraState {
	static {
		NativeLibraryLoader.loadLibrary();
	}

	/**
	 * This wrapper has no fallback of its own. An undeclared error code or a null native string,
	 * which makes the extractor throw NullPointerException, is wrapped in an
	 * IllegalStateException. A string without the RET_BOOL tag still returns the extractor's
	 * false.
	 */
	public static boolean isMovieRecording_Jni(int sessionID) throws IchInvalidSessionException {
		String nativeResult = isMovieRecording(sessionID);
		try {
			return NativeValueExtractor.extractNativeBoolValue(nativeResult);
		} catch (IchInvalidSessionException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException("Unable to query movie recording state", e);
		}
	}

	private static native String isMovieRecording(int sessionID);
}
