/*
 * JNI entry points of the camera control client: modes, capture, recording, storage. Each wrapper
 * hands the native result string to NativeValueExtractor, rethrows the exceptions it declares and
 * answers its type's fallback (-1, false, null) for any other failure.
 */
package com.evsalor.control.core.jni;

import com.evsalor.control.core.jni.extractor.NativeValueExtractor;
import com.evsalor.control.core.jni.util.NativeLibraryLoader;
import com.evsalor.control.customer.exception.IchCameraModeException;
import com.evsalor.control.customer.exception.IchCaptureImageException;
import com.evsalor.control.customer.exception.IchStorageFormatException;
import com.evsalor.reliant.customer.exception.IchDeviceException;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchSocketException;
import com.evsalor.reliant.customer.exception.IchTryAgainException;

/**
 * All members are static, so the static block runs the first time any wrapper here is called,
 * which is before its native method can be reached.
 */
public class JCameraControl {
	static {
		NativeLibraryLoader.loadLibrary();
	}

	/**
	 * The specific catches must come before catch (Exception), since Java rejects a subclass catch
	 * placed after it as unreachable; without them, the checked exceptions this method declares
	 * would be swallowed into the null fallback.
	 */
	public static String getSupportedModes_Jni(int sessionID) throws IchSocketException, IchCameraModeException, IchInvalidSessionException {
		String nativeResult = getSupportedModes(sessionID);
		try {
			return NativeValueExtractor.extractNativeStringValue(nativeResult);
		} catch (IchSocketException e) {
			throw e;
		} catch (IchCameraModeException e) {
			throw e;
		} catch (IchInvalidSessionException e) {
			throw e;
		} catch (Exception e) {
			// The extractor can also throw exceptions this method does not declare, such as
			// IchDeviceException for code -1, and a null native string throws NullPointerException
			// at the extractor's contains call; both only get printed here, and the method goes on
			// to return null.
			e.printStackTrace();
		}
		return null;
	}

	private static native String getSupportedModes(int sessionID);

	/**
	 * Nothing is rethrown here, so every error, an invalid session included, comes back as -1, the
	 * same value the extractor answers for an untagged string.
	 */
	public static int getCurrentCameraMode_Jni(int sessionID) {
		String nativeResult = getCurrentCameraMode(sessionID);
		try {
			return NativeValueExtractor.extractNativeIntValue(nativeResult);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	private static native String getCurrentCameraMode(int sessionID);

	/**
	 * Only a camera-mode error gets out. For example, a RET_ERR string with code -13 becomes
	 * IchSocketException in the extractor, is caught by catch (Exception) below and the call
	 * answers false.
	 */
	public static boolean changePreviewMode_Jni(int sessionID, int mode) throws IchCameraModeException {
		String nativeResult = changePreviewMode(sessionID, mode);
		try {
			return NativeValueExtractor.extractNativeBoolValue(nativeResult);
		} catch (IchCameraModeException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private static native String changePreviewMode(int sessionID, int mode);

	/**
	 * Passes on the widest set in this class, including IchCaptureImageException (code -33) and
	 * IchTryAgainException (code -6); a timeout code such as -26 still ends as false.
	 */
	public static boolean capturePhoto_Jni(int sessionID) throws IchCaptureImageException, IchTryAgainException, IchSocketException, IchCameraModeException, IchInvalidSessionException {
		String nativeResult = capturePhoto(sessionID);
		try {
			return NativeValueExtractor.extractNativeBoolValue(nativeResult);
		} catch (IchCaptureImageException e) {
			throw e;
		} catch (IchTryAgainException e) {
			throw e;
		} catch (IchSocketException e) {
			throw e;
		} catch (IchCameraModeException e) {
			throw e;
		} catch (IchInvalidSessionException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private static native String capturePhoto(int sessionID);

	/**
	 * The int payload of a RET_INT string is returned as is; -1 covers both an undeclared error
	 * and a result without the RET_INT tag.
	 */
	public static int startMovieRecord_Jni(int sessionID) throws IchSocketException, IchCameraModeException, IchInvalidSessionException {
		String nativeResult = startMovieRecord(sessionID);
		try {
			return NativeValueExtractor.extractNativeIntValue(nativeResult);
		} catch (IchSocketException e) {
			throw e;
		} catch (IchCameraModeException e) {
			throw e;
		} catch (IchInvalidSessionException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	private static native String startMovieRecord(int sessionID);

	/**
	 * Passes on the same three exceptions as startMovieRecord_Jni and has the same -1 fallback.
	 */
	public static int stopMovieRecord_Jni(int sessionID) throws IchSocketException, IchCameraModeException, IchInvalidSessionException {
		String nativeResult = stopMovieRecord(sessionID);
		try {
			return NativeValueExtractor.extractNativeIntValue(nativeResult);
		} catch (IchSocketException e) {
			throw e;
		} catch (IchCameraModeException e) {
			throw e;
		} catch (IchInvalidSessionException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	private static native String stopMovieRecord(int sessionID);

	/**
	 * Adds IchStorageFormatException (code -35) to the exceptions passed on; other errors, such as
	 * a device error, give -1.
	 */
	public static int formatStorage_Jni(int sessionID) throws IchSocketException, IchCameraModeException, IchStorageFormatException, IchInvalidSessionException {
		String nativeResult = formatStorage(sessionID);
		try {
			return NativeValueExtractor.extractNativeIntValue(nativeResult);
		} catch (IchSocketException e) {
			throw e;
		} catch (IchCameraModeException e) {
			throw e;
		} catch (IchStorageFormatException e) {
			throw e;
		} catch (IchInvalidSessionException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	private static native String formatStorage(int sessionID);

	/**
	 * Passes on IchDeviceException for codes -1 and -2, so a busy or failing device is not
	 * reported as a false result.
	 */
	public static boolean isSDCardExist_Jni(int sessionID) throws IchSocketException, IchCameraModeException, IchInvalidSessionException, IchDeviceException {
		String nativeResult = isSDCardExist(sessionID);
		try {
			return NativeValueExtractor.extractNativeBoolValue(nativeResult);
		} catch (IchSocketException e) {
			throw e;
		} catch (IchCameraModeException e) {
			throw e;
		} catch (IchInvalidSessionException e) {
			throw e;
		} catch (IchDeviceException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private static native String isSDCardExist(int sessionID);

	/**
	 * Declares IchStorageFormatException like formatStorage_Jni; the status string is returned
	 * unparsed, and null is the fallback.
	 */
	public static String getVideoRecordStatus_Jni(int sessionID) throws IchSocketException, IchCameraModeException, IchStorageFormatException, IchInvalidSessionException {
		String nativeResult = getVideoRecordStatus(sessionID);
		try {
			return NativeValueExtractor.extractNativeStringValue(nativeResult);
		} catch (IchSocketException e) {
			throw e;
		} catch (IchCameraModeException e) {
			throw e;
		} catch (IchStorageFormatException e) {
			throw e;
		} catch (IchInvalidSessionException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static native String getVideoRecordStatus(int sessionID);
}
