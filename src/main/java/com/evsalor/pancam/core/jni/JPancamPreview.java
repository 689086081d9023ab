/*
 * Wraps native preview control as static methods, each pairing a private native method with a
 * public _Jni method. Every wrapper calls native code, which answers with a String, then hands
 * that String to NativeValueExtractor to turn it into a boolean, int or String. Exception types
 * listed in a wrapper's throws clause are rethrown unchanged; any other exception from extraction
 * is printed and replaced by a fallback of false, -1 or null. Every call takes a session id, and
 * the class holds no fields of its own.
 */
package com.evsalor.pancam.core.jni;

import com.evsalor.pancam.core.jni.extractor.NativeValueExtractor;
import com.evsalor.reliant.customer.exception.IchBufferTooSmallException;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchPermissionDeniedException;
import com.evsalor.reliant.customer.exception.IchStreamNotRunningException;
import com.evsalor.reliant.customer.exception.IchStreamNotSupportException;
import com.evsalor.reliant.customer.exception.IchTransportException;
import com.evsalor.reliant.customer.exception.IchTryAgainException;
import com.evsalor.reliant.customer.exception.IchVideoStreamClosedException;

/**
 * definition : Previewer is a Class provides the APIs needed by a preview operation
 */

public class JPancamPreview {
	static {
		// Runs once when the class is initialized, so it comes before any native method below can
		// be invoked.
		NativeLibraryLoader.loadLibrary();
	}

	//---------------------------Render---------------
	private static native String enableRender(int sessionId, int cam_index);
	/**
	 * Enables rendering for one camera index. The specific catches must stay above catch
	 * (Exception), because Java rejects a catch made unreachable by its supertype; they are what
	 * let these three errors reach the caller instead of becoming false.
	 */
	public static boolean enableRender_Jni(int sessionId, int cam_index) throws IchInvalidSessionException, IchInvalidArgumentException, IchPermissionDeniedException{
		// The native call sits outside the try, so anything it throws goes straight to the caller,
		// unlike failures raised while extracting.
		String ret_str = enableRender(sessionId, cam_index);
		try {
			return  NativeValueExtractor.extractNativeBoolValue(ret_str);
		} catch (IchInvalidSessionException e) {
			throw e;
		}
		catch (IchInvalidArgumentException e) {
			throw e;
		} 
		catch (IchPermissionDeniedException e) {
			throw e;
		}
		catch (Exception e) {
			// Any other failure is only printed; execution then falls through to the fallback
			// return below.
			e.printStackTrace();
		}
		return false;
	}

	//---------------------------GLRender---------------
	private static native String enableGLRender(int sessionId, int renderId_arg);
	/**
	 * Returns the int that native code reports for the given render id, or -1 when extraction
	 * fails with an exception other than the two rethrown ones.
	 */
	public static int enableGLRender_Jni(int sessionId, int renderId_arg) throws IchInvalidSessionException, IchPermissionDeniedException{
		String ret_str = enableGLRender(sessionId, renderId_arg);
		try {
			return  NativeValueExtractor.extractNativeIntValue(ret_str);
		} catch (IchInvalidSessionException e) {
			throw e;
		}
		catch (IchPermissionDeniedException e) {
			throw e;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	//------------------disableRender Start
	private static native String disableRender(int sessionId);
	/**
	 * Unlike enableRender_Jni this reports an int, with -1 as the value returned when extraction
	 * fails with an unlisted exception.
	 */
	public static int disableRender_Jni(int sessionId) throws IchInvalidSessionException, IchPermissionDeniedException{
		String ret_str = disableRender(sessionId);
		try {
			return  NativeValueExtractor.extractNativeIntValue(ret_str);
		} catch (IchInvalidSessionException e) {
			throw e;
		}
		catch (IchPermissionDeniedException e) {
			throw e;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	//------------------setPreviewParam Start
	private static native String setPreviewParam(int sessionId, int Param_Id, boolean value);

	/**
	 * Declares no exceptions: every extraction error, whatever its type, is printed and ends in
	 * false, so false covers both a negative native reply and any failure.
	 */
	public static boolean setPreviewParam_Jni(int sessionId, int Param_Id, boolean value) {
		String ret_str = setPreviewParam(sessionId, Param_Id, value);
		try {
			return  NativeValueExtractor.extractNativeBoolValue(ret_str);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	//---------------------------Start---------------
	private static native String start(int sessionId, String path, boolean bThread, int enHttpMode, boolean bAuto, boolean bCont);
	/**
	 * Passes all six arguments through unchanged; the four listed exceptions are rethrown, while
	 * any other extraction exception yields false.
	 */
	public static boolean start_Jni(int sessionId, String path, boolean bThread, int enHttpMode, boolean bAuto, boolean bCont) throws IchInvalidSessionException, IchTransportException, IchInvalidArgumentException, IchStreamNotSupportException{
		String ret_str = start(sessionId, path, bThread, enHttpMode, bAuto, bCont);
		try {
			return  NativeValueExtractor.extractNativeBoolValue(ret_str);
		} catch (IchTransportException e) {
			throw e;
		} catch (IchInvalidSessionException e) {
			throw e;
		} catch (IchInvalidArgumentException e) {
			throw e;
		} catch (IchStreamNotSupportException e) {
			throw e;
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	//---------------------------Stop --------------------
	private static native String stop(int sessionId);
	/**
	 * Single-argument stop for the session; it is overloaded by stop_Jni(int, int) below, which
	 * calls a different native method.
	 */
	public static boolean stop_Jni(int sessionId) throws IchInvalidSessionException, IchTransportException, IchStreamNotRunningException{
		String ret_str = stop(sessionId);
		try {
			return  NativeValueExtractor.extractNativeBoolValue(ret_str);
		} catch (IchTransportException e) {
			throw e;
		} catch (IchInvalidSessionException e) {
			throw e;
		} catch (IchStreamNotRunningException e) {
			throw e;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	//-------getThumbnail Start---------------------------
	private static native String getThumbnail(int sessionId, int cam_index, byte[] imgBuffer, int imgSize);
	/**
	 * The caller supplies imgBuffer and imgSize, both handed to native code as is; the returned
	 * String is extracted as a string value, and null is the fallback when extraction fails with
	 * an unlisted exception.
	 */
	public static String getThumbnail_Jni(int sessionId, int cam_index, byte[] imgBuffer, int imgSize) throws IchInvalidSessionException, IchBufferTooSmallException, IchTryAgainException, IchStreamNotRunningException, IchVideoStreamClosedException{
		String file_path = getThumbnail(sessionId, cam_index, imgBuffer, imgSize);
		try {
			return NativeValueExtractor.extractNativeStringValue(file_path);
		} catch (IchTryAgainException e) {
			throw e;
		} catch (IchInvalidSessionException e) {
			throw e;
		} catch (IchBufferTooSmallException e) {
			throw e;
		} catch (IchStreamNotRunningException e) {
			throw e;
		} catch (IchVideoStreamClosedException e) {
			throw e;
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	//-------CloseStream Start---------------------------
	private static native String stopScsiStream(int sessionId, int streamId);
	/**
	 * Overload of stop_Jni that also takes a streamId; Java picks it by argument count, and it
	 * forwards to stopScsiStream rather than stop, with the same rethrow list and false fallback.
	 */
	public static boolean stop_Jni(int sessionId, int streamId) throws IchInvalidSessionException, IchTransportException, IchStreamNotRunningException{
		String ret_str = stopScsiStream(sessionId, streamId);
		try {
			return  NativeValueExtractor.extractNativeBoolValue(ret_str);
		} catch (IchTransportException e) {
			throw e;
		} catch (IchInvalidSessionException e) {
			throw e;
		} catch (IchStreamNotRunningException e) {
			throw e;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	//------------------isStreamingOn Start
	private static native String isStreamingOn(int sessionId);
	/**
	 * Reports streaming state as a boolean; false is also what an unlisted extraction failure
	 * yields, so false alone does not show the stream is off.
	 */
	public static boolean isStreamingOn_Jni(int sessionId) throws IchInvalidSessionException, IchTransportException{
		String ret_str = isStreamingOn(sessionId);
		try {
			return  NativeValueExtractor.extractNativeBoolValue(ret_str);
		} catch (IchTransportException e) {
			throw e;
		} catch (IchInvalidSessionException e) {
			throw e;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	//------------------getStreamControl Start
	private static native String getStreamControl(int sessionId);
	/**
	 * This and the two getters below share one shape: native String to int through the extractor,
	 * three listed exceptions rethrown, -1 otherwise.
	 */
	public static int getStreamControl_Jni(int sessionId) throws IchInvalidSessionException, IchTransportException, IchStreamNotRunningException{
		String ret_str = getStreamControl(sessionId);
		try {
			return  NativeValueExtractor.extractNativeIntValue(ret_str);
		} catch (IchTransportException e) {
			throw e;
		} catch (IchInvalidSessionException e) {
			throw e;
		} catch (IchStreamNotRunningException e) {
			throw e;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	//------------------getStreamPublish Start
	private static native String getStreamPublish(int sessionId);
	/**
	 * Same shape as getStreamControl_Jni, reading a different native value.
	 */
	public static int getStreamPublish_Jni(int sessionId) throws IchInvalidSessionException, IchTransportException, IchStreamNotRunningException{
		String ret_str = getStreamPublish(sessionId);
		try {
			return  NativeValueExtractor.extractNativeIntValue(ret_str);
		} catch (IchTransportException e) {
			throw e;
		} catch (IchInvalidSessionException e) {
			throw e;
		} catch (IchStreamNotRunningException e) {
			throw e;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	//------------------getStreamStablization Start
	private static native String getStreamStablization(int sessionId);
	/**
	 * Same shape again; the native method name is kept exactly as the library exports it.
	 */
	public static int getStreamStablization_Jni(int sessionId) throws IchInvalidSessionException, IchTransportException, IchStreamNotRunningException{
		String ret_str = getStreamStablization(sessionId);
		try {
			return  NativeValueExtractor.extractNativeIntValue(ret_str);
		} catch (IchTransportException e) {
			throw e;
		} catch (IchInvalidSessionException e) {
			throw e;
		} catch (IchStreamNotRunningException e) {
			throw e;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

}
