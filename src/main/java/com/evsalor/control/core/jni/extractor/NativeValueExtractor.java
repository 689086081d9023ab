/*
 * Control-side counterpart of the pancam NativeValueExtractor: turns the "TAG::payload" strings
 * that the camera-control natives return into typed values, or into the checked exceptions that
 * the J* wrappers catch and rethrow. A RET_ERR string always throws (errorToException never returns
 * normally); a string without the expected type tag is logged and answered with the type's
 * fallback (-1, false, null).
 */
package com.evsalor.control.core.jni.extractor;

import com.evsalor.control.core.CoreLogger;
import com.evsalor.control.customer.exception.IchCameraModeException;
import com.evsalor.control.customer.exception.IchCaptureImageException;
import com.evsalor.control.customer.exception.IchDevicePropException;
import com.evsalor.control.customer.exception.IchNoSDCardException;
import com.evsalor.control.customer.exception.IchStorageFormatException;
import com.evsalor.pancam.core.jni.extractor.ExceptionUtil;
import com.evsalor.reliant.customer.exception.IchBufferTooSmallException;
import com.evsalor.reliant.customer.exception.IchDeviceException;
import com.evsalor.reliant.customer.exception.IchFileNotFoundException;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchListenerExistsException;
import com.evsalor.reliant.customer.exception.IchListenerNotExistsException;
import com.evsalor.reliant.customer.exception.IchNotSupportedException;
import com.evsalor.reliant.customer.exception.IchOutOfMemoryException;
import com.evsalor.reliant.customer.exception.IchSocketException;
import com.evsalor.reliant.customer.exception.IchTimeOutException;
import com.evsalor.reliant.customer.exception.IchTransportException;
import com.evsalor.reliant.customer.exception.IchTryAgainException;
import com.evsalor.reliant.customer.exception.IchUnknownException;

/**
 * Every extract method first checks for RET_ERR and then for its own type tag. Each one declares
 * the whole union of mappable exceptions, so every caller has to catch or declare them all; the J*
 * wrappers do this with catch (Exception).
 */
public class NativeValueExtractor {

	/** Camera-control codes that the shared table in ExceptionUtil does not name. */
	public static final int ERR_DEVICE_PROP = -32;
	/**
	 * These constants are case labels in errorToException, so they must stay compile-time
	 * constants and must not equal any other case value there, or the switch does not compile.
	 */
	public static final int ERR_CAPTURE_IMAGE = -33;
	public static final int ERR_NO_SDCARD = -34;
	public static final int ERR_STORAGE_FORMAT = -35;

	/**
	 * Tags are found with contains, so they match anywhere in the string. A null argument throws
	 * NullPointerException at this first check, and nothing here catches it.
	 */
	public static String extractNativeStringValue(String nativeValue) throws IchInvalidSessionException,
			IchSocketException, IchCameraModeException, IchDevicePropException, IchCaptureImageException,
			IchNoSDCardException, IchStorageFormatException, IchDeviceException, IchFileNotFoundException, IchBufferTooSmallException, IchOutOfMemoryException,
			IchInvalidArgumentException, IchListenerExistsException, IchListenerNotExistsException,
			IchNotSupportedException, IchTimeOutException, IchTransportException, IchTryAgainException,
			IchUnknownException {
		// The error check has to come first: errorToException always throws, so an error string
		// never reaches the value-tag check below, even if it also contains a value tag.
		if (nativeValue.contains("RET_ERR")) {
			errorToException(NativeValueUtil.getErrValue(nativeValue));
		}
		if (nativeValue.contains("RET_STRING")) {
			return NativeValueUtil.getStringValue(nativeValue);
		}
		// The raw native string is appended to the log line as it is; null is returned only when
		// neither tag was found.
		CoreLogger.logE("NativeValueExtractor", "Fatal error, invalid data from jni layer." + nativeValue);
		return null;
	}

	/**
	 * -1 is also a possible RET_INT payload, so a return of -1 alone does not show which path was
	 * taken; only the log line marks the untagged case.
	 */
	public static int extractNativeIntValue(String nativeValue) throws IchInvalidSessionException,
			IchSocketException, IchCameraModeException, IchDevicePropException, IchCaptureImageException,
			IchNoSDCardException, IchStorageFormatException, IchDeviceException, IchFileNotFoundException, IchBufferTooSmallException, IchOutOfMemoryException,
			IchInvalidArgumentException, IchListenerExistsException, IchListenerNotExistsException,
			IchNotSupportedException, IchTimeOutException, IchTransportException, IchTryAgainException,
			IchUnknownException {
		if (nativeValue.contains("RET_ERR")) {
			errorToException(NativeValueUtil.getErrValue(nativeValue));
		}
		if (nativeValue.contains("RET_INT")) {
			return NativeValueUtil.getIntValue(nativeValue);
		}
		CoreLogger.logE("NativeValueExtractor", "Fatal error, invalid data from jni layer." + nativeValue);
		return -1;
	}

	/**
	 * false is both a possible RET_BOOL payload and the fallback for an untagged string.
	 */
	public static boolean extractNativeBoolValue(String nativeValue) throws IchInvalidSessionException,
			IchSocketException, IchCameraModeException, IchDevicePropException, IchCaptureImageException,
			IchNoSDCardException, IchStorageFormatException, IchDeviceException, IchFileNotFoundException, IchBufferTooSmallException, IchOutOfMemoryException,
			IchInvalidArgumentException, IchListenerExistsException, IchListenerNotExistsException,
			IchNotSupportedException, IchTimeOutException, IchTransportException, IchTryAgainException,
			IchUnknownException {
		if (nativeValue.contains("RET_ERR")) {
			errorToException(NativeValueUtil.getErrValue(nativeValue));
		}
		if (nativeValue.contains("RET_BOOL")) {
			return NativeValueUtil.getBoolValue(nativeValue);
		}
		CoreLogger.logE("NativeValueExtractor", "Fatal error, invalid data from jni layer." + nativeValue);
		return false;
	}

	/**
	 * Works like the int variant with the RET_DOUBLE tag; the fallback -1 is widened to -1.0.
	 */
	public static double extractNativeDoubleValue(String nativeValue) throws IchInvalidSessionException,
			IchSocketException, IchCameraModeException, IchDevicePropException, IchCaptureImageException,
			IchNoSDCardException, IchStorageFormatException, IchDeviceException, IchFileNotFoundException, IchBufferTooSmallException, IchOutOfMemoryException,
			IchInvalidArgumentException, IchListenerExistsException, IchListenerNotExistsException,
			IchNotSupportedException, IchTimeOutException, IchTransportException, IchTryAgainException,
			IchUnknownException {
		if (nativeValue.contains("RET_ERR")) {
			errorToException(NativeValueUtil.getErrValue(nativeValue));
		}
		if (nativeValue.contains("RET_DOUBLE")) {
			return NativeValueUtil.getDoubleValue(nativeValue);
		}
		CoreLogger.logE("NativeValueExtractor", "Fatal error, invalid data from jni layer." + nativeValue);
		return -1;
	}

	/**
	 * Maps a native error code to its checked exception; every path throws, and a code with no
	 * mapping (also -11111, a malformed RET_ERR payload) becomes IchUnknownException.
	 */
	private static void errorToException(int errorId) throws IchInvalidSessionException, IchSocketException,
			IchCameraModeException, IchDevicePropException, IchCaptureImageException, IchNoSDCardException,
			IchStorageFormatException, IchDeviceException, IchFileNotFoundException, IchBufferTooSmallException, IchOutOfMemoryException, IchInvalidArgumentException,
			IchListenerExistsException, IchListenerNotExistsException, IchNotSupportedException,
			IchTimeOutException, IchTransportException, IchTryAgainException, IchUnknownException {
		// The message is looked up for every code, but the four control-specific cases below
		// ignore it and throw with fixed text.
		String msg = ExceptionUtil.getErrorMessage(errorId);
		// Cases that share one exception fall through as pairs: -1 and -2 both give
		// IchDeviceException, -13 and -14 both give IchSocketException, and -26 and -102 both give
		// IchTimeOutException.
		switch (errorId) {
		case -1: /* device busy */
		case -2: /* device error */
			throw new IchDeviceException(msg);
		case -3:
			throw new IchNotSupportedException(msg);
		case -6:
			throw new IchTryAgainException(msg);
		case -7:
			throw new IchBufferTooSmallException(msg);
		case -8:
			throw new IchOutOfMemoryException(msg);
		case -9:
			throw new IchFileNotFoundException(msg);
		case -11:
			throw new IchInvalidSessionException(msg);
		case -12:
			throw new IchInvalidArgumentException(msg);
		case -13: /* socket error */
		case -14: /* connection disconnected */
			throw new IchSocketException(msg);
		case -26: /* operation timeout */
		case -102: /* wait timeout */
			throw new IchTimeOutException(msg);
		case -31: /* invalid mode */
			throw new IchCameraModeException(msg);
		// For example, code -34 throws IchNoSDCardException("no sd card"), and only the playback
		// wrappers pass this exception on.
		case ERR_DEVICE_PROP:
			throw new IchDevicePropException("device property error");
		case ERR_CAPTURE_IMAGE:
			throw new IchCaptureImageException("capture image failed");
		case ERR_NO_SDCARD:
			throw new IchNoSDCardException("no sd card");
		case ERR_STORAGE_FORMAT:
			throw new IchStorageFormatException("storage format failed");
		case -60:
			throw new IchListenerExistsException(msg);
		case -61:
			throw new IchListenerNotExistsException(msg);
		case -207:
			throw new IchTransportException(msg);
		// An unmapped code such as -4 is logged as "unknown errorID: -4" and then thrown as
		// IchUnknownException with the message ExceptionUtil gives for that code.
		default:
			CoreLogger.logE("error Exception mapping", "unknown errorID: " + errorId);
			throw new IchUnknownException(msg);
		}
	}
}
