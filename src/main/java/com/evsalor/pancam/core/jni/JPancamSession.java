/*
 * Wraps native session calls as static methods: createSession_Jni returns an int id that the other
 * calls take as sessionId or sessionIndex. Each wrapper decodes the native String reply with
 * NativeValueExtractor, rethrows only the exceptions in its throws clause, and returns -1 or false
 * when decoding fails with any other exception.
 */
package com.evsalor.pancam.core.jni;

import com.evsalor.pancam.core.jni.extractor.NativeValueExtractor;
import com.evsalor.pancam.core.util.event.CoreEventListener;
import com.evsalor.pancam.customer.type.ICatchGLColor;
import com.evsalor.pancam.customer.type.ICatchGLDisplayPPI;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchListenerExistsException;
import com.evsalor.reliant.customer.exception.IchListenerNotExistsException;

public class JPancamSession {
	
	static {
		// Runs once at class initialization, ahead of any native method in this class.
		NativeLibraryLoader.loadLibrary();
	}
	
	/**
	 * Create a session.
	 */
	private static native String createSession();
	/**
	 * Returns the decoded int, or -1 when decoding throws; no exception reaches the caller.
	 */
	public static int createSession_Jni() {
		String jsonStr = createSession();
		try {
			return  NativeValueExtractor.extractNativeIntValue(jsonStr);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	/**
	 * Delete the session.
	 */
	private static native String deleteSession(int sessionIndex);
	/**
	 * Declares no exceptions, so any decoding failure is printed and reported as false.
	 */
	public static boolean deleteSession_Jni(int sessionIndex) {
		String jsonStr = deleteSession(sessionIndex);
		try {
			return  NativeValueExtractor.extractNativeBoolValue(jsonStr);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	//---------------------------prepareSession---------------
	private static native String prepareSessionUVC(int sessionId, boolean canCapture, int ColorFormat, int resWidth, int resHeight, int a, int r,int g, int b, float xdpi, float ydpi);
	/**
	 * Overload taking a color format plus width and height. glColor and glDisplayPPI are unpacked
	 * into a, r, g, b and xdpi, ydpi before the call and outside the try, so a null argument
	 * throws NullPointerException to the caller instead of returning false.
	 */
	public static boolean prepareSession_Jni(int sessionId, boolean canCapture, int ColorFormat, int resWidth, int resHeight, ICatchGLColor glColor, ICatchGLDisplayPPI glDisplayPPI) {
		String ret_str = prepareSessionUVC(sessionId, canCapture, ColorFormat, resWidth, resHeight, glColor.getA(), glColor.getR(), glColor.getG(), glColor.getB(), glDisplayPPI.getXdpi(), glDisplayPPI.getYdpi());
		try {
			return NativeValueExtractor.extractNativeBoolValue(ret_str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	//---------------------------prepareSession---------------
	private static native String prepareSessionNET(int sessionId, String ip, String port, int a, int r, int g, int b, float xdpi, float ydpi);
	/**
	 * Overload taking ip and port as Strings; it unpacks the color and display values the same way
	 * and shares the false fallback.
	 */
	public static boolean prepareSession_Jni(int sessionId, String ip, String port, ICatchGLColor glColor, ICatchGLDisplayPPI glDisplayPPI) {
		String ret_str = prepareSessionNET(sessionId, ip, port, glColor.getA(), glColor.getR(), glColor.getG(), glColor.getB(), glDisplayPPI.getXdpi(), glDisplayPPI.getYdpi());
		try {
			return NativeValueExtractor.extractNativeBoolValue(ret_str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Add CoreEventListener.
	 */
	public static native String addEventListener(int sessionIndex, CoreEventListener listener, int streamHandle, boolean isErrorCodeEvent);
	/**
	 * Only IchListenerExistsException is rethrown; other decoding failures give false.
	 */
	public static boolean addEventListener_Jni(int sessionIndex, CoreEventListener listener, int streamHandle, boolean isErrorCodeEvent) throws IchListenerExistsException {
		String jsonStr = addEventListener(sessionIndex, listener, streamHandle, isErrorCodeEvent);
		try {
			return NativeValueExtractor.extractNativeBoolValue(jsonStr);
		} catch (IchListenerExistsException e) {
			throw e;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Remove CoreEventListener.
	 */
	public static native String removeEventListener(int sessionIndex, int streamHandle, boolean isErrorCodeEvent);
	/**
	 * Mirrors addEventListener_Jni, rethrowing only IchListenerNotExistsException.
	 */
	public static boolean removeEventListener_Jni(int sessionIndex, int streamHandle, boolean isErrorCodeEvent) throws IchListenerNotExistsException {
		String jsonStr = removeEventListener(sessionIndex, streamHandle, isErrorCodeEvent);
		try {
			return NativeValueExtractor.extractNativeBoolValue(jsonStr);
		} catch (IchListenerNotExistsException e) {
			throw e;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
		
	//destroy Session Start
	private static native String destroySession(int sessionId);
	/**
	 * Unlike deleteSession_Jni, this rethrows IchInvalidSessionException rather than turning it
	 * into false.
	 */
	public static boolean destroySession_Jni(int sessionId) throws IchInvalidSessionException{
		String ret_str = destroySession(sessionId);
		try {
			return NativeValueExtractor.extractNativeBoolValue(ret_str);
		} catch (IchInvalidSessionException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
