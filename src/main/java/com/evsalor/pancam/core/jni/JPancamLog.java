/*
 * JNI entry points of the pancam log: tagged lines and the output switches behind ICatchPancamLog.
 * These natives return nothing, so there is no result string to extract.
 */
package com.evsalor.pancam.core.jni;

public class JPancamLog {
	static {
		NativeLibraryLoader.loadLibrary();
	}

	public static native void writeLog(int level, String tag, String msg);

	public static native void setSystemLogOutput(boolean on);

	public static native void setFileLogPath(String path);

	public static native void setFileLogOutput(boolean on);

	public static native void setDebugMode(boolean on);

	public static native void setLog(int type, boolean on);

	public static native void setLogLevel(int type, int level);
}
