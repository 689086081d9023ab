/*
 * JNI entry point of the camera info client (fixed facts of the camera). Same wrapper pattern as
 * JCameraControl.
 */
package com.evsalor.control.core.jni;

import com.evsalor.control.core.jni.extractor.NativeValueExtractor;
import com.evsalor.control.core.jni.util.NativeLibraryLoader;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;

public class JCameraInfo {
	static {
		NativeLibraryLoader.loadLibrary();
	}

	public static String getCameraFWVersion_Jni(int sessionID) throws IchInvalidSessionException {
		String nativeResult = getCameraFWVersion(sessionID);
		try {
			return NativeValueExtractor.extractNativeStringValue(nativeResult);
		} catch (IchInvalidSessionException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static native String getCameraFWVersion(int sessionID);
}
