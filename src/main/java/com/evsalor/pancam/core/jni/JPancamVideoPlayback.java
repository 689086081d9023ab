/*
 * Gives Java control over playback through static wrappers around private native methods: play_Jni
 * starts a path from a begin time, pause_Jni, resume_Jni and seek_Jni act on the session's stream,
 * and getLength_Jni reports a length as a double. Every wrapper sends its arguments to native
 * code, gets a String back and decodes it with NativeValueExtractor into a boolean, int, double or
 * String. Exceptions named in a wrapper's throws clause pass through unchanged; any other decoding
 * exception is printed and replaced by false, -1 or null. Only stop_Jni also logs the raw reply.
 */
package com.evsalor.pancam.core.jni;

import com.evsalor.pancam.core.jni.extractor.NativeValueExtractor;
import com.evsalor.pancam.core.util.VrLogger;
import com.evsalor.reliant.customer.exception.IchBufferTooSmallException;
import com.evsalor.reliant.customer.exception.IchFileNotFoundException;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchPauseFailedException;
import com.evsalor.reliant.customer.exception.IchPermissionDeniedException;
import com.evsalor.reliant.customer.exception.IchResumeFailedException;
import com.evsalor.reliant.customer.exception.IchSeekFailedException;
import com.evsalor.reliant.customer.exception.IchStreamNotRunningException;
import com.evsalor.reliant.customer.exception.IchTransportException;
import com.evsalor.reliant.customer.exception.IchTryAgainException;
import com.evsalor.reliant.customer.exception.IchVideoStreamClosedException;

public class JPancamVideoPlayback {
	static {
		// Runs once at class initialization, before any native method below can be invoked.
		NativeLibraryLoader.loadLibrary();
	}

	//---------------------------Render---------------
	private static native String enableRender(int sessionId, int cam_index);
	/**
	 * Enables rendering for one camera index; the three specific catches sit above catch
	 * (Exception), which Java requires, and keep those errors from collapsing into false.
	 */
	public static boolean enableRender_Jni(int sessionId, int cam_index) throws IchInvalidSessionException, IchInvalidArgumentException, IchPermissionDeniedException{
		// The native call is outside the try, so an exception it raises itself reaches the caller
		// directly.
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
			e.printStackTrace();
		}
		return false;
	}

	//---------------------------GLRender---------------
	private static native String enableGLRender(int sessionId, int renderId_arg);
	/**
	 * Returns the int native code reports for the render id, or -1 when decoding fails with an
	 * exception other than the two rethrown.
	 */
	public static int enableGLRender_Jni(int sessionId, int renderId_arg) throws IchInvalidSessionException, IchPermissionDeniedException{
		String ret_str = enableGLRender(sessionId, renderId_arg);
		try {
			return  NativeValueExtractor.extractNativeIntValue(ret_str);
		} catch (IchInvalidSessionException e) {
			throw e;
		} catch (IchPermissionDeniedException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	//------------------disableRender Start
	private static native String disableRender(int sessionId);
	/**
	 * Reports an int rather than a boolean; -1 is the fallback for unlisted decoding failures.
	 */
	public static int disableRender_Jni(int sessionId) throws IchInvalidSessionException, IchPermissionDeniedException{
		String ret_str = disableRender(sessionId);
		try {
			return  NativeValueExtractor.extractNativeIntValue(ret_str);
		} catch (IchInvalidSessionException e) {
			throw e;
		} catch (IchPermissionDeniedException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	//---------------------------Play---------------
	private static native String play(int sessionId, String path, double begintime, boolean bThread, boolean bCircle);
	/**
	 * begintime is passed as a double and bThread and bCircle as given; transport, file-not-found
	 * and invalid-session errors are rethrown, anything else yields false.
	 */
	public static boolean play_Jni(int sessionId, String path, double begintime, boolean bThread, boolean bCircle) throws IchInvalidSessionException, IchTransportException, IchFileNotFoundException{
		String ret_str = play(sessionId, path, begintime, bThread, bCircle);
		try {
			return  NativeValueExtractor.extractNativeBoolValue(ret_str);
		} catch (IchTransportException e) {
			throw e;
		} catch (IchFileNotFoundException e) {
			throw e;
		}
		catch (IchInvalidSessionException e) {
			throw e;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	//--------------------------- Stop---------------
	private static native String stop(int sessionId);
	public static boolean stop_Jni(int sessionId) throws IchInvalidSessionException, IchTransportException{
		String ret_str = stop(sessionId);
		// Logs the undecoded reply under the tag video_pb before decoding, so the raw native
		// answer is visible even when decoding then throws.
		VrLogger.logI("video_pb", "after jni stop, return str: "+ ret_str);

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
	//-------getThumbnail Start---------------------------
	private static native String getThumbnail(int sessionId, int cam_index, byte[] imgBuffer, int imgSize);
	/**
	 * imgBuffer and imgSize go to native code unchanged; the reply is decoded as a string, with
	 * null as the fallback for unlisted failures.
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
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	//------------------isStreamingOn Start
	private static native String isStreamingOn(int sessionId);
	/**
	 * false is returned both for a stream reported off and for an unlisted decoding failure.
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
	//------------------getLength Start
	private static native String getLength(int sessionId);
	/**
	 * Decodes a double; the fallback -1 is an int literal widened to -1.0 by the double return
	 * type.
	 */
	public static double getLength_Jni(int sessionId) throws IchInvalidSessionException, IchTransportException, IchStreamNotRunningException{
		String ret_str = getLength(sessionId);
		try {
			return  NativeValueExtractor.extractNativeDoubleValue(ret_str);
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

	//------------------pause Start
	private static native String pause(int sessionId);
	/**
	 * Rethrows four exception types, including IchPauseFailedException; any other decoding error
	 * gives false.
	 */
	public static boolean pause_Jni(int sessionId) throws IchInvalidSessionException, IchTransportException, IchPauseFailedException, IchStreamNotRunningException{
		String ret_str = pause(sessionId);
		try {
			return  NativeValueExtractor.extractNativeBoolValue(ret_str);
		} catch (IchTransportException e) {
			throw e;
		} catch (IchPauseFailedException e) {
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

	//------------------resume Start
	private static native String resume(int sessionId);
	/**
	 * Same shape as pause_Jni, with IchResumeFailedException in place of the pause failure.
	 */
	public static boolean resume_Jni(int sessionId) throws IchInvalidSessionException, IchResumeFailedException, IchTransportException, IchStreamNotRunningException{
		String ret_str = resume(sessionId);
		try {
			return  NativeValueExtractor.extractNativeBoolValue(ret_str);
		} catch (IchTransportException e) {
			throw e;
		} catch (IchResumeFailedException e) {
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

	//------------------seek Start
	private static native String seek(int sessionId, double position);
	/**
	 * position is a double passed through unchanged; a failed seek arrives as
	 * IchSeekFailedException, while other unlisted errors become false.
	 */
	public static boolean seek_Jni(int sessionId, double position) throws IchInvalidSessionException, IchTransportException, IchSeekFailedException, IchStreamNotRunningException{
		String ret_str = seek(sessionId, position);
		try {
			return  NativeValueExtractor.extractNativeBoolValue(ret_str);
		} catch (IchTransportException e) {
			throw e;
		} catch (IchSeekFailedException e) {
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

	//------------------getStreamControl Start
	private static native String getStreamControl(int sessionId);
	/**
	 * This and the two getters below decode an int, rethrow three listed exceptions and fall back
	 * to -1.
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
