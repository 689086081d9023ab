/*
 * JNI entry points of the camera playback client: the file list on the camera's storage and the
 * bytes of a file, its thumbnail or quickview. Files are named by their handle; the byte calls fill
 * the caller's buffer and answer the number of bytes written. Same wrapper pattern as
 * JCameraControl.
 */
package com.evsalor.control.core.jni;

import com.evsalor.control.core.jni.extractor.NativeValueExtractor;
import com.evsalor.control.core.jni.util.NativeLibraryLoader;
import com.evsalor.control.customer.exception.IchCameraModeException;
import com.evsalor.control.customer.exception.IchNoSDCardException;
import com.evsalor.reliant.customer.exception.IchBufferTooSmallException;
import com.evsalor.reliant.customer.exception.IchFileNotFoundException;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchSocketException;

/**
 * Every wrapper takes the session ID, and the file calls also take a file handle; both go to
 * native code unchanged, and the Java side does no range or validity checks on them.
 */
public class JCameraPlayback {
	static {
		NativeLibraryLoader.loadLibrary();
	}

	/**
	 * -1 is the fallback for an undeclared error code or a string without the RET_INT tag, so it
	 * never stands for a file count here.
	 */
	public static int getFileCount_Jni(int sessionID) throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchNoSDCardException {
		String nativeResult = getFileCount(sessionID);
		try {
			return NativeValueExtractor.extractNativeIntValue(nativeResult);
		} catch (IchInvalidSessionException e) {
			throw e;
		} catch (IchSocketException e) {
			throw e;
		} catch (IchCameraModeException e) {
			throw e;
		} catch (IchNoSDCardException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	private static native String getFileCount(int sessionID);

	/**
	 * filter and sort are passed through without any checks. IchNoSDCardException is not rethrown,
	 * so code -34 ends in catch (Exception) and gives false.
	 */
	public static boolean setFileListAttribute_Jni(int sessionID, int filter, int sort) throws IchInvalidSessionException, IchSocketException, IchCameraModeException {
		String nativeResult = setFileListAttribute(sessionID, filter, sort);
		try {
			return NativeValueExtractor.extractNativeBoolValue(nativeResult);
		} catch (IchInvalidSessionException e) {
			throw e;
		} catch (IchSocketException e) {
			throw e;
		} catch (IchCameraModeException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private static native String setFileListAttribute(int sessionID, int filter, int sort);

	/**
	 * Returns the extracted payload string unparsed. startIndex and endIndex reach native code
	 * exactly as given. An undeclared error, for example IchFileNotFoundException for code -9,
	 * gives null.
	 */
	public static String listFiles_Jni(int sessionID, int type, int startIndex, int endIndex) throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchNoSDCardException {
		String nativeResult = listFiles(sessionID, type, startIndex, endIndex);
		try {
			return NativeValueExtractor.extractNativeStringValue(nativeResult);
		} catch (IchInvalidSessionException e) {
			throw e;
		} catch (IchSocketException e) {
			throw e;
		} catch (IchCameraModeException e) {
			throw e;
		} catch (IchNoSDCardException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static native String listFiles(int sessionID, int type, int startIndex, int endIndex);

	/**
	 * IchFileNotFoundException (code -9) is passed on, so deleting a handle the camera does not
	 * know about is reported as that exception and not as false.
	 */
	public static boolean deleteFile_Jni(int sessionID, int fileHandle) throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchFileNotFoundException {
		String nativeResult = deleteFile(sessionID, fileHandle);
		try {
			return NativeValueExtractor.extractNativeBoolValue(nativeResult);
		} catch (IchInvalidSessionException e) {
			throw e;
		} catch (IchSocketException e) {
			throw e;
		} catch (IchCameraModeException e) {
			throw e;
		} catch (IchFileNotFoundException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private static native String deleteFile(int sessionID, int fileHandle);

	/**
	 * The caller's array is passed straight to native code, and nothing here allocates it or
	 * checks its length. A buffer that is too short is reported through code -7 as
	 * IchBufferTooSmallException, which is passed on, and the int result is the payload of the
	 * RET_INT string.
	 */
	public static int getThumbnail_Jni(int sessionID, int fileHandle, byte[] buffer) throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchFileNotFoundException, IchBufferTooSmallException {
		String nativeResult = getThumbnail(sessionID, fileHandle, buffer);
		try {
			return NativeValueExtractor.extractNativeIntValue(nativeResult);
		} catch (IchInvalidSessionException e) {
			throw e;
		} catch (IchSocketException e) {
			throw e;
		} catch (IchCameraModeException e) {
			throw e;
		} catch (IchFileNotFoundException e) {
			throw e;
		} catch (IchBufferTooSmallException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	private static native String getThumbnail(int sessionID, int fileHandle, byte[] buffer);

	/**
	 * Passes on the same five exceptions and uses the same -1 fallback as getThumbnail_Jni; only
	 * the native call is different.
	 */
	public static int getQuickview_Jni(int sessionID, int fileHandle, byte[] buffer) throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchFileNotFoundException, IchBufferTooSmallException {
		String nativeResult = getQuickview(sessionID, fileHandle, buffer);
		try {
			return NativeValueExtractor.extractNativeIntValue(nativeResult);
		} catch (IchInvalidSessionException e) {
			throw e;
		} catch (IchSocketException e) {
			throw e;
		} catch (IchCameraModeException e) {
			throw e;
		} catch (IchFileNotFoundException e) {
			throw e;
		} catch (IchBufferTooSmallException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	private static native String getQuickview(int sessionID, int fileHandle, byte[] buffer);

	/**
	 * Works like getThumbnail_Jni with the whole file. Because the file content goes into the
	 * single buffer the caller supplies, a short buffer surfaces as IchBufferTooSmallException and
	 * is not truncated silently here.
	 */
	public static int downloadFile_Jni(int sessionID, int fileHandle, byte[] buffer) throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchFileNotFoundException, IchBufferTooSmallException {
		String nativeResult = downloadFile(sessionID, fileHandle, buffer);
		try {
			return NativeValueExtractor.extractNativeIntValue(nativeResult);
		} catch (IchInvalidSessionException e) {
			throw e;
		} catch (IchSocketException e) {
			throw e;
		} catch (IchCameraModeException e) {
			throw e;
		} catch (IchFileNotFoundException e) {
			throw e;
		} catch (IchBufferTooSmallException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	private static native String downloadFile(int sessionID, int fileHandle, byte[] buffer);
}
