/*
 * Loads the pancam native library once, from the static initializer of every pancam JNI class.
 * The library is not part of this project; when it is absent the failure is logged and the natives
 * stay unbound (under Robolectric the J* classes are shadowed instead).
 */
package com.evsalor.pancam.core.jni;

import android.util.Log;

public class NativeLibraryLoader {
	private static final String LIBRARY = "evsalorpancam";
	private static boolean loaded;

	public static synchronized void loadLibrary() {
		if (loaded) {
			return;
		}
		try {
			System.loadLibrary(LIBRARY);
			loaded = true;
		} catch (UnsatisfiedLinkError e) {
			Log.e("NativeLibraryLoader", "native library " + LIBRARY + " not loaded: " + e.getMessage());
		}
	}
}
