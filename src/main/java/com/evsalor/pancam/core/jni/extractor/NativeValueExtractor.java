/*
 * Turns the tagged result strings that come back across the JNI boundary into typed Java values or
 * checked exceptions. Each extract method first looks for the RET_ERR tag. If it is present, the
 * numeric code is parsed by NativeValueUtil.getErrValue and passed to errorToException, which
 * always throws, so an error string never yields a value. Otherwise the method checks for its own
 * type tag and lets the matching NativeValueUtil getter parse the payload. A string with neither
 * tag is logged and answered with a fixed fallback value, not an exception.
 */
package com.evsalor.pancam.core.jni.extractor;

import com.evsalor.pancam.core.util.VrLogger;
import com.evsalor.pancam.customer.exception.IchGLAlreadyInitedException;
import com.evsalor.pancam.customer.exception.IchGLFormatNotSpecifiedException;
import com.evsalor.pancam.customer.exception.IchGLFormatNotSupportedException;
import com.evsalor.pancam.customer.exception.IchGLNotInitedException;
import com.evsalor.pancam.customer.exception.IchGLPanoramaTypeNotSupportedException;
import com.evsalor.pancam.customer.exception.IchGLPictureNotSpecifiedException;
import com.evsalor.pancam.customer.exception.IchGLRenderAlreadyInitedException;
import com.evsalor.pancam.customer.exception.IchGLRenderAlreadyStartedException;
import com.evsalor.pancam.customer.exception.IchGLRenderNotInitedException;
import com.evsalor.pancam.customer.exception.IchGLRenderNotStartedException;
import com.evsalor.pancam.customer.exception.IchGLResourceNotReadyException;
import com.evsalor.pancam.customer.exception.IchGLSurfaceAlreadySetException;
import com.evsalor.pancam.customer.exception.IchGLSurfaceNotSetException;
import com.evsalor.reliant.customer.exception.IchAudioStreamClosedException;
import com.evsalor.reliant.customer.exception.IchBufferTooSmallException;
import com.evsalor.reliant.customer.exception.IchFileNotFoundException;
import com.evsalor.reliant.customer.exception.IchImageSizeNotSpecifiedException;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchListenerExistsException;
import com.evsalor.reliant.customer.exception.IchListenerNotExistsException;
import com.evsalor.reliant.customer.exception.IchMuxerAlreadyStartedException;
import com.evsalor.reliant.customer.exception.IchMuxerNotStartedException;
import com.evsalor.reliant.customer.exception.IchMuxerStartFailedException;
import com.evsalor.reliant.customer.exception.IchNotImplementedException;
import com.evsalor.reliant.customer.exception.IchNotSupportedException;
import com.evsalor.reliant.customer.exception.IchOutOfMemoryException;
import com.evsalor.reliant.customer.exception.IchPauseFailedException;
import com.evsalor.reliant.customer.exception.IchPbStreamPausedException;
import com.evsalor.reliant.customer.exception.IchPermissionDeniedException;
import com.evsalor.reliant.customer.exception.IchResumeFailedException;
import com.evsalor.reliant.customer.exception.IchSeekFailedException;
import com.evsalor.reliant.customer.exception.IchSessionExistsException;
import com.evsalor.reliant.customer.exception.IchSessionNotExistsException;
import com.evsalor.reliant.customer.exception.IchStreamNotRunningException;
import com.evsalor.reliant.customer.exception.IchStreamNotSupportException;
import com.evsalor.reliant.customer.exception.IchStreamPlayingEndedException;
import com.evsalor.reliant.customer.exception.IchStreamPublishException;
import com.evsalor.reliant.customer.exception.IchTransportException;
import com.evsalor.reliant.customer.exception.IchTryAgainException;
import com.evsalor.reliant.customer.exception.IchUnknownException;
import com.evsalor.reliant.customer.exception.IchVideoStreamClosedException;

/**
 * Native string value extractor util class.
 */
public class NativeValueExtractor {
	
	/**
	 * Extract value from native result string.
	 * 
	 * @param nativeValue The original native result string. 
	 * @return Extracted value from native result string.
	 */
	public static String extractNativeStringValue(String nativeValue) 
			throws IchInvalidArgumentException, 
			IchInvalidSessionException,
			IchListenerExistsException, 
			IchListenerNotExistsException, 
			IchNotImplementedException, 
			IchGLResourceNotReadyException, 
			IchStreamNotRunningException, 
			IchStreamPlayingEndedException,
			IchOutOfMemoryException, 
			IchSessionExistsException,
			IchSessionNotExistsException,
			IchUnknownException,
			IchFileNotFoundException,
			IchNotSupportedException,
			IchGLPictureNotSpecifiedException,
			IchGLRenderAlreadyStartedException,
			IchGLSurfaceAlreadySetException,
			IchGLFormatNotSpecifiedException,
			IchGLRenderNotInitedException,
			IchGLRenderNotStartedException,
			IchGLSurfaceNotSetException,
			IchGLFormatNotSupportedException,
			IchGLRenderAlreadyInitedException,
			IchGLPanoramaTypeNotSupportedException,
			IchGLNotInitedException,
			IchGLAlreadyInitedException,
			IchImageSizeNotSpecifiedException,
			IchTransportException,
			IchTryAgainException,
			IchBufferTooSmallException,
			IchStreamNotSupportException,
			IchVideoStreamClosedException,
			IchAudioStreamClosedException,
			IchSeekFailedException,
			IchPauseFailedException,
			IchResumeFailedException,
			IchPbStreamPausedException,
			IchMuxerStartFailedException,
			IchMuxerNotStartedException,
			IchMuxerAlreadyStartedException,
			IchStreamPublishException,
			IchPermissionDeniedException{
		// The error check must come before the type check: errorToException throws on every path,
		// including its default branch, so reaching the next statement means the string had no
		// RET_ERR tag. The test is a substring match, so the tag may appear anywhere in the
		// string. getErrValue, however, needs the exact form RET_ERR::<number>; any other shape
		// gives -11111, which matches no case and ends as IchUnknownException. A null input throws
		// NullPointerException here, before any tag is examined.
		if(nativeValue.contains("RET_ERR")) {
			int errorId = NativeValueUtil.getErrValue(nativeValue);
			// Control never comes back normally from this call; the long throws list on this
			// method lets each exception raised by errorToException reach the caller unchanged.
			errorToException(errorId);
		} 
		// Only the first "::" separates tag and value, so "RET_STRING::a::b" gives "a::b" and
		// "RET_STRING::" the empty string.
		if(nativeValue.contains("RET_STRING")) {
	    	return NativeValueUtil.getStringValue(nativeValue);
	    } 
		// Reached only when neither tag appears, for example when a RET_INT string is passed to
		// the string extractor; the whole raw string is appended to the message.
		VrLogger.logE("NativeValueExtractor",
				"Fatal error, invalid data from jni layer." + nativeValue);
    	// null is the fallback here, which is also what getStringValue gives for a malformed
    	// RET_STRING payload.
    	return null;
	}
	
	/**
	 * Extract value from native result string.
	 * 
	 * @param nativeValue The original native result string. 
	 * @return Extracted value from native result string.
	 */
	public static int extractNativeIntValue(String nativeValue) 
			throws IchInvalidArgumentException, 
			IchInvalidSessionException,
			IchListenerExistsException, 
			IchListenerNotExistsException, 
			IchNotImplementedException, 
			IchGLResourceNotReadyException, 
			IchStreamNotRunningException, 
			IchStreamPlayingEndedException,
			IchOutOfMemoryException, 
			IchSessionExistsException,
			IchSessionNotExistsException,
			IchUnknownException,
			IchFileNotFoundException,
			IchNotSupportedException,
			IchGLPictureNotSpecifiedException,
			IchGLRenderAlreadyStartedException,
			IchGLSurfaceAlreadySetException,
			IchGLFormatNotSpecifiedException,
			IchGLRenderNotInitedException,
			IchGLRenderNotStartedException,
			IchGLSurfaceNotSetException,
			IchGLFormatNotSupportedException,
			IchGLRenderAlreadyInitedException,
			IchGLPanoramaTypeNotSupportedException,
			IchGLNotInitedException,
			IchGLAlreadyInitedException,
			IchImageSizeNotSpecifiedException,
			IchTransportException,
			IchTryAgainException,
			IchBufferTooSmallException,
			IchStreamNotSupportException,
			IchVideoStreamClosedException,
			IchAudioStreamClosedException,
			IchSeekFailedException,
			IchPauseFailedException,
			IchResumeFailedException,
			IchPbStreamPausedException,
			IchMuxerStartFailedException,
			IchMuxerNotStartedException,
			IchMuxerAlreadyStartedException,
			IchStreamPublishException,
			IchPermissionDeniedException{
		// Same error-first order as the string extractor: any RET_ERR string ends in an exception
		// before the RET_INT check.
		if(nativeValue.contains("RET_ERR")) {
			int errorId = NativeValueUtil.getErrValue(nativeValue);
			errorToException(errorId);
		} 
		// "RET_INT::42" returns 42. Because the tag test is a substring match, "RET_INTEGER::5"
		// passes here, but getIntValue rejects its first part and returns -1 with no log line. A
		// non-numeric payload such as "RET_INT::x" makes Integer.parseInt throw the unchecked
		// NumberFormatException, which is not mapped to any Ich exception.
		if(nativeValue.contains("RET_INT")) {
	    	return NativeValueUtil.getIntValue(nativeValue);
	    } 
		VrLogger.logE("NativeValueExtractor",
				"Fatal error, invalid data from jni layer." + nativeValue);
    	// -1 is both this fallback and getIntValue's own rejection value, and a payload of
    	// "RET_INT::-1" returns it as well.
    	return -1;
	}
	
	/**
	 * Extract value from native result string.
	 * 
	 * @param nativeValue The original native result string. 
	 * @return Extracted value from native result string.
	 */
	public static long extractNativeLongValue(String nativeValue) 
			throws IchInvalidArgumentException, 
			IchInvalidSessionException,
			IchListenerExistsException, 
			IchListenerNotExistsException, 
			IchNotImplementedException, 
			IchGLResourceNotReadyException, 
			IchStreamNotRunningException, 
			IchStreamPlayingEndedException,
			IchOutOfMemoryException, 
			IchSessionExistsException,
			IchSessionNotExistsException,
			IchUnknownException,
			IchFileNotFoundException,
			IchNotSupportedException,
			IchGLPictureNotSpecifiedException,
			IchGLRenderAlreadyStartedException,
			IchGLSurfaceAlreadySetException,
			IchGLFormatNotSpecifiedException,
			IchGLRenderNotInitedException,
			IchGLRenderNotStartedException,
			IchGLSurfaceNotSetException,
			IchGLFormatNotSupportedException,
			IchGLRenderAlreadyInitedException,
			IchGLPanoramaTypeNotSupportedException,
			IchGLNotInitedException,
			IchGLAlreadyInitedException,
			IchImageSizeNotSpecifiedException,
			IchTransportException,
			IchTryAgainException,
			IchBufferTooSmallException,
			IchStreamNotSupportException,
			IchVideoStreamClosedException,
			IchAudioStreamClosedException,
			IchSeekFailedException,
			IchPauseFailedException,
			IchResumeFailedException,
			IchPbStreamPausedException,
			IchMuxerStartFailedException,
			IchMuxerNotStartedException,
			IchMuxerAlreadyStartedException,
			IchStreamPublishException,
			IchPermissionDeniedException{
		// Errors are resolved first, as in the other extractors, so a long is parsed only from a
		// string without RET_ERR.
		if(nativeValue.contains("RET_ERR")) {
			int errorId = NativeValueUtil.getErrValue(nativeValue);
			errorToException(errorId);
		} 
		// Only RET_LONG is accepted here: "RET_INT::7" falls through to the log and -1 even though
		// the number would fit. Long.parseLong takes the full 64-bit range, so
		// "RET_LONG::4294967296" returns 4294967296.
		if(nativeValue.contains("RET_LONG")) {
	    	return NativeValueUtil.getLongValue(nativeValue);
	    } 
		VrLogger.logE("NativeValueExtractor",
				"Fatal error, invalid data from jni layer." + nativeValue);
    	// The int literal -1 widens to a long fallback of -1.
    	return -1;
	}
	
	/**
	 * Extract value from native result string.
	 * 
	 * @param nativeValue The original native result string. 
	 * @return Extracted value from native result string.
	 */
	public static boolean extractNativeBoolValue(String nativeValue) 
			throws IchInvalidArgumentException, 
			IchInvalidSessionException,
			IchListenerExistsException, 
			IchListenerNotExistsException, 
			IchNotImplementedException, 
			IchGLResourceNotReadyException, 
			IchStreamNotRunningException, 
			IchStreamPlayingEndedException,
			IchOutOfMemoryException, 
			IchSessionExistsException,
			IchSessionNotExistsException,
			IchUnknownException,
			IchFileNotFoundException,
			IchNotSupportedException,
			IchGLPictureNotSpecifiedException,
			IchGLRenderAlreadyStartedException,
			IchGLSurfaceAlreadySetException,
			IchGLFormatNotSpecifiedException,
			IchGLRenderNotInitedException,
			IchGLRenderNotStartedException,
			IchGLSurfaceNotSetException,
			IchGLFormatNotSupportedException,
			IchGLRenderAlreadyInitedException,
			IchGLPanoramaTypeNotSupportedException,
			IchGLNotInitedException,
			IchGLAlreadyInitedException,
			IchImageSizeNotSpecifiedException,
			IchTransportException,
			IchTryAgainException,
			IchBufferTooSmallException,
			IchStreamNotSupportException,
			IchVideoStreamClosedException,
			IchAudioStreamClosedException,
			IchSeekFailedException,
			IchPauseFailedException,
			IchResumeFailedException,
			IchPbStreamPausedException,
			IchMuxerStartFailedException,
			IchMuxerNotStartedException,
			IchMuxerAlreadyStartedException,
			IchStreamPublishException,
			IchPermissionDeniedException{
		// Any RET_ERR string is turned into an exception here, so a boolean is never taken from an
		// error result.
		if(nativeValue.contains("RET_ERR")) {
			int errorId = NativeValueUtil.getErrValue(nativeValue);
			errorToException(errorId);
		} 
		// Only the exact text "true" after the separator gives true. "RET_BOOL::TRUE",
		// "RET_BOOL::1" or a malformed payload all give false with no log line, because
		// getBoolValue does no parsing that can fail.
		if(nativeValue.contains("RET_BOOL")) {
	    	return NativeValueUtil.getBoolValue(nativeValue);
	    } 
		VrLogger.logE("NativeValueExtractor",
				"Fatal error, invalid data from jni layer." + nativeValue);
    	// The log entry is the only trace that separates this fallback from a real false result.
    	return false;
	}
	
	/**
	 * Extract value from native result string.
	 * 
	 * @param nativeValue The original native result string. 
	 * @return Extracted value from native result string.
	 */
	public static double extractNativeDoubleValue(String nativeValue) 
			throws IchInvalidArgumentException, 
			IchInvalidSessionException,
			IchListenerExistsException, 
			IchListenerNotExistsException, 
			IchNotImplementedException, 
			IchGLResourceNotReadyException, 
			IchStreamNotRunningException, 
			IchStreamPlayingEndedException,
			IchOutOfMemoryException, 
			IchSessionExistsException,
			IchSessionNotExistsException,
			IchUnknownException,
			IchFileNotFoundException,
			IchNotSupportedException,
			IchGLPictureNotSpecifiedException,
			IchGLRenderAlreadyStartedException,
			IchGLSurfaceAlreadySetException,
			IchGLFormatNotSpecifiedException,
			IchGLRenderNotInitedException,
			IchGLRenderNotStartedException,
			IchGLSurfaceNotSetException,
			IchGLFormatNotSupportedException,
			IchGLRenderAlreadyInitedException,
			IchGLPanoramaTypeNotSupportedException,
			IchGLNotInitedException,
			IchGLAlreadyInitedException,
			IchImageSizeNotSpecifiedException,
			IchTransportException,
			IchTryAgainException,
			IchBufferTooSmallException,
			IchStreamNotSupportException,
			IchVideoStreamClosedException,
			IchAudioStreamClosedException,
			IchSeekFailedException,
			IchPauseFailedException,
			IchResumeFailedException,
			IchPbStreamPausedException,
			IchMuxerStartFailedException,
			IchMuxerNotStartedException,
			IchMuxerAlreadyStartedException,
			IchStreamPublishException,
			IchPermissionDeniedException{
		// Error codes are handled before the RET_DOUBLE check, just as in the other extractors.
		if(nativeValue.contains("RET_ERR")) {
			int errorId = NativeValueUtil.getErrValue(nativeValue);
			errorToException(errorId);
		} 
		// Double.parseDouble accepts decimal and exponent forms, so "RET_DOUBLE::1.5e3" returns
		// 1500.0. A non-numeric payload throws NumberFormatException instead of reaching the
		// fallback.
		if(nativeValue.contains("RET_DOUBLE")) {
	    	return NativeValueUtil.getDoubleValue(nativeValue);
	    } 
		VrLogger.logE("NativeValueExtractor",
				"Fatal error, invalid data from jni layer. " + nativeValue);
    	// The int literal -1 widens to a fallback of -1.0.
    	return -1;
	}
	
	/**
	 * Maps a native error code to its checked exception and never returns normally: every branch
	 * throws, and the final switch's default turns any unlisted code into IchUnknownException
	 * after logging it. Each message comes from ExceptionUtil.getErrorMessage for the same code.
	 * An if-else chain handles scattered codes first, then separate switches grouped by numeric
	 * range follow. Only the last switch has a default, so an unmatched code drops through each
	 * one in turn, and a new code must be added before that final default or it will be reported
	 * as unknown.
	 */
	private static void errorToException(int errorId)
			throws IchInvalidArgumentException,
					IchInvalidSessionException,
					IchNotSupportedException,
					IchListenerExistsException,
					IchListenerNotExistsException,
					IchNotImplementedException,
					IchGLResourceNotReadyException,
					IchStreamNotRunningException,
					IchGLAlreadyInitedException,
					IchStreamPlayingEndedException,
					IchOutOfMemoryException,
					IchSessionExistsException,
					IchSessionNotExistsException,
					IchFileNotFoundException,
					IchUnknownException,
					IchGLRenderNotInitedException,
					IchGLRenderAlreadyInitedException,
					IchGLRenderNotStartedException,
					IchGLRenderAlreadyStartedException,
					IchGLSurfaceNotSetException,
					IchGLSurfaceAlreadySetException,
					IchGLFormatNotSupportedException,
					IchGLFormatNotSpecifiedException,
					IchGLPictureNotSpecifiedException,
					IchGLPanoramaTypeNotSupportedException,
					IchGLNotInitedException,
					IchImageSizeNotSpecifiedException,
					IchTransportException,
					IchTryAgainException,
					IchBufferTooSmallException,
					IchStreamNotSupportException,
					IchVideoStreamClosedException,
					IchAudioStreamClosedException,
					IchSeekFailedException,
					IchPauseFailedException,
					IchResumeFailedException,
					IchPbStreamPausedException,
					IchMuxerStartFailedException,
					IchMuxerNotStartedException,
					IchMuxerAlreadyStartedException,
					IchStreamPublishException,
					IchPermissionDeniedException {
        // The chain and the switches cover disjoint codes, so their order does not change which
        // exception is chosen; -207, for example, is caught here and never reaches the -221 to
        // -210 switch. Both -104 and -103 raise IchStreamPublishException, so only the message
        // shows which of the two occurred.
        if (errorId == -207) {
            // transport error
            throw new IchTransportException(ExceptionUtil.
                    getErrorMessage(errorId));
        }else if (errorId == -84) {
            // playback stream paused
            throw new IchPbStreamPausedException(ExceptionUtil.getErrorMessage(errorId));
        }else if (errorId == -3) {
            // not supported
            throw new IchNotSupportedException(ExceptionUtil.getErrorMessage(errorId));
		}else if (errorId == -104) {
			// stream publish error
			throw new IchStreamPublishException(ExceptionUtil.getErrorMessage(errorId));
		}else if (errorId == -103) {
			// stream publish error
			throw new IchStreamPublishException(ExceptionUtil.getErrorMessage(errorId));
		}else if (errorId == -61) {
            // listener not exists
            throw new IchListenerNotExistsException(ExceptionUtil.getErrorMessage(errorId));
		}else if (errorId == -60) {
            // listener exists
            throw new IchListenerExistsException(ExceptionUtil.getErrorMessage(errorId));
        } else if (errorId == -12) {
            // invalid argument
            throw new IchInvalidArgumentException(ExceptionUtil.getErrorMessage(errorId));
        }else if (errorId == -11) {
            // invalid session
            throw new IchInvalidSessionException(ExceptionUtil.getErrorMessage(errorId));
        }
		// Covers -221 through -210 with one case each, and -220 and -219 both produce
		// IchGLNotInitedException. Every case throws, so cases never fall into each other; a code
		// outside this range leaves the switch and reaches the next one.
		switch(errorId) {
		case -221:
			/* GL already inited */
			throw new IchGLAlreadyInitedException(ExceptionUtil.getErrorMessage(errorId));
		case -220:
			/* GL not inited */
			throw new IchGLNotInitedException(ExceptionUtil.getErrorMessage(errorId));
		case -219:
			/* GL not inited */
			throw new IchGLNotInitedException(ExceptionUtil.getErrorMessage(errorId));
		case -218:
			/* picture not specified */
			throw new IchGLPictureNotSpecifiedException(ExceptionUtil.getErrorMessage(errorId));
		case -217:
			/* format not specified */
			throw new IchGLFormatNotSpecifiedException(ExceptionUtil.getErrorMessage(errorId));
		case -216:
			/* format not supported */
			throw new IchGLFormatNotSupportedException(ExceptionUtil.getErrorMessage(errorId));
		case -215:
			/* surface already set */
			throw new IchGLSurfaceAlreadySetException(ExceptionUtil.getErrorMessage(errorId));
		case -214:
			/* surface not set */
			throw new IchGLSurfaceNotSetException(ExceptionUtil.getErrorMessage(errorId));
		case -213:
			/* render already started */
			throw new IchGLRenderAlreadyStartedException(ExceptionUtil.getErrorMessage(errorId));
		case -212:
			/* render not started */
			throw new IchGLRenderNotStartedException(ExceptionUtil.getErrorMessage(errorId));
		case -211:
			/* render already inited */
			throw new IchGLRenderAlreadyInitedException(ExceptionUtil.getErrorMessage(errorId));
		case -210:
			/* render not inited */
			throw new IchGLRenderNotInitedException(ExceptionUtil.getErrorMessage(errorId));
		}
		
		// Codes -206 and -201 have no case here or in any later switch, so they travel to the
		// final default and become IchUnknownException.
		switch(errorId) {
		case -205:
			/* stream playing ended */
			throw new IchStreamPlayingEndedException(ExceptionUtil.getErrorMessage(errorId));
		case -204:
			/* session not exists */
			throw new IchSessionNotExistsException(ExceptionUtil.getErrorMessage(errorId));
		case -203:
			/* session exists */
			throw new IchSessionExistsException(ExceptionUtil.getErrorMessage(errorId));
		case -202:
			/* GL resource not ready */
			throw new IchGLResourceNotReadyException(ExceptionUtil.getErrorMessage(errorId));
		}
		
		// A code such as -113 matches nothing here and, like every unlisted value, ends in the
		// final default.
		switch(errorId) {
		case -112:
			/* muxer not started */
			throw new IchMuxerNotStartedException(ExceptionUtil.getErrorMessage(errorId));
		case -111:
			/* muxer start failed */
			throw new IchMuxerStartFailedException(ExceptionUtil.getErrorMessage(errorId));
		case -110:
			/* muxer already started */
			throw new IchMuxerAlreadyStartedException(ExceptionUtil.getErrorMessage(errorId));
		}
		
		// -84, though close to this range, is handled in the if-else chain above rather than here.
		switch(errorId) {
		case -93:
			/* stream not supported */
			throw new IchStreamNotSupportException(ExceptionUtil.getErrorMessage(errorId));
		case -92:
			/* stream not running */
			throw new IchStreamNotRunningException(ExceptionUtil.getErrorMessage(errorId));
		case -91:
			/* audio stream closed */
			throw new IchAudioStreamClosedException(ExceptionUtil.getErrorMessage(errorId));
		case -90:
			/* video stream closed */
			throw new IchVideoStreamClosedException(ExceptionUtil.getErrorMessage(errorId));
		}
		
		// Codes between -90 and -73 other than -84, such as -80, have no case anywhere and end in
		// the default.
		switch(errorId) {
		case -73:
			/* resume failed*/
			throw new IchResumeFailedException(ExceptionUtil.getErrorMessage(errorId));
		case -72:
			/* pause failed*/
			throw new IchPauseFailedException(ExceptionUtil.getErrorMessage(errorId));
		case -71:
			/* seek failed*/
			throw new IchSeekFailedException(ExceptionUtil.getErrorMessage(errorId));
		}
		
		// Last switch, and the only one with a default, which is what makes errorToException throw
		// for every input. -4 and -10 are not listed anywhere, so they also reach that default.
		switch(errorId) {
		case -9:
			/* file not found */
			throw new IchFileNotFoundException(ExceptionUtil.getErrorMessage(errorId));
		case -8:
			/* out of memory */
			throw new IchOutOfMemoryException(ExceptionUtil.getErrorMessage(errorId));
		case -7:
			/* buffer too small */
			throw new IchBufferTooSmallException(ExceptionUtil.getErrorMessage(errorId));
		case -6:
			/* try again */
			throw new IchTryAgainException(ExceptionUtil.getErrorMessage(errorId));
		case -5:
			/* permission denied */
			throw new IchPermissionDeniedException(ExceptionUtil.getErrorMessage(errorId));
		default:
			// The raw code is logged before the generic exception is thrown, including -11111 when
			// getErrValue met a malformed RET_ERR payload.
			VrLogger.logE("error Exception mapping", "unknown errorID: "+errorId);
				throw new IchUnknownException(ExceptionUtil.getErrorMessage(errorId));
		}
	}
	

}
