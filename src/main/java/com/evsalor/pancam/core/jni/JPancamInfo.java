/*
 * JNI entry point of the pancam SDK information.
 */
package com.evsalor.pancam.core.jni;

import com.evsalor.pancam.core.jni.extractor.NativeValueExtractor;

public class JPancamInfo {
	static {
		NativeLibraryLoader.loadLibrary();
	}

	/** Null when the native answer cannot be read. */
	public static String getSDKVersion_Jni() {
		try {
			return NativeValueExtractor.extractNativeStringValue(getSDKVersion());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static native String getSDKVersion();
}
