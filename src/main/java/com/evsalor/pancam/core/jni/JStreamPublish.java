/*
 * Wraps native publishing calls for an int handle: releasing the publisher, starting and stopping
 * publishing with a key, checking publish support, and creating, deleting, starting and stopping a
 * live channel. The boolean methods follow the usual pattern: they parse the native result string
 * and rethrow the exceptions they declare. The channel and live methods declare no exceptions and
 * report every failure only by printing it.
 */
package com.evsalor.pancam.core.jni;

import com.evsalor.pancam.core.jni.extractor.NativeValueExtractor;
import com.evsalor.pancam.customer.type.ICatchGLCredential;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;
import com.evsalor.reliant.customer.exception.IchStreamNotRunningException;
import com.evsalor.reliant.customer.exception.IchStreamNotSupportException;
import com.evsalor.reliant.customer.exception.IchStreamPublishException;

public class JStreamPublish {

	private static native String removeStreamPublish(int handleVal);

	/**
	 * Returns false on a native failure and also when the result string cannot be parsed.
	 */
	public static boolean removeStreamPublish_Jni(int handleVal) {
		boolean ret = false;

		String retStr = removeStreamPublish(handleVal);
		try {
			ret = NativeValueExtractor.extractNativeBoolValue(retStr);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return ret;
	}

	private static native String startPublishStreaming(int handle,
			String key);

	/**
	 * key goes to the native side as it is; not-running, not-supported and publish exceptions
	 * reach the caller, and anything else yields false.
	 */
	public static boolean startPublishStreaming_Jni(int handleVal, String key)
			throws IchStreamNotRunningException, IchStreamNotSupportException,
			IchStreamPublishException {
		boolean ret = false;

		String retStr = startPublishStreaming(handleVal, key);
		try {
			ret = NativeValueExtractor.extractNativeBoolValue(retStr);
		} catch (IchStreamNotRunningException e) {
			throw e;
		} catch (IchStreamNotSupportException e) {
			throw e;
		} catch (IchStreamPublishException e) {
			throw e;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return ret;
	}

	private static native String stopPublishStreaming(int handleVal);

	/**
	 * Unlike the start call, this also rethrows IchInvalidArgumentException.
	 */
	public static boolean stopPublishStreaming_Jni(int handleVal)
			throws IchStreamNotRunningException, IchStreamPublishException,
			IchInvalidArgumentException {
		boolean ret = false;

		String retStr = stopPublishStreaming(handleVal);
		try {
			ret = NativeValueExtractor.extractNativeBoolValue(retStr);
		} catch (IchInvalidArgumentException e) {
			throw e;
		} catch (IchStreamNotRunningException e) {
			throw e;
		} catch (IchStreamPublishException e) {
			throw e;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return ret;
	}

	private static native String isStreamSupportPublish(int handleVal);

	public static boolean isStreamSupportPublish_Jni(int handleVal)
			throws IchStreamNotRunningException, IchStreamNotSupportException {
		boolean ret = false;

		String retStr = isStreamSupportPublish(handleVal);
		try {
			ret = NativeValueExtractor.extractNativeBoolValue(retStr);
		} catch (IchStreamNotRunningException e) {
			throw e;
		} catch (IchStreamNotSupportException e) {
			throw e;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return ret;
	}
	
	private static native String createChannel(int handle, String glCredential, String userName, String token, boolean sync);
	public static String createChannel_Jni(int handle, ICatchGLCredential glCredential, String userName, String token, boolean sync) {
		String channelName = "";

		// The credential is sent in its toString() form, so a null glCredential throws
		// NullPointerException before the try; the "" default survives only when parsing throws.
		String retStr = createChannel(handle, glCredential.toString(), userName, token, sync);
		
		try {
			channelName = NativeValueExtractor.extractNativeStringValue(retStr);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return channelName;
	}
	
	private static native String deleteChannel(int handle);
	public static void deleteChannel_Jni(int handle) {
		try {
			// The native result string is discarded, so a failed delete never reaches the caller.
			deleteChannel(handle);
		} catch (Exception ex) {
			ex.printStackTrace();
		} 
	}
	
	private static native String startLive(int handle);
	public static String startLive_Jni(int handle) {
		String rtsp = "";

		// Returns the string the extractor yields, or "" when parsing throws.
		String retStr = startLive(handle);
		
		try {
			rtsp = NativeValueExtractor.extractNativeStringValue(retStr);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return rtsp;
	}
	
	private static native String stopLive(int handle);
	public static void stopLive_Jni(int handle) {
		try {
			// As in deleteChannel_Jni, the native result is ignored and only exceptions are
			// printed.
			stopLive(handle);
		} catch (Exception ex) {
			ex.printStackTrace();
		} 
	}
}
