/*
 * Wraps native stream-control calls, each keyed by an int handle, as static Java methods:
 * recording a movie, adding record info, turning audio on or off, listing and setting image sizes,
 * and snapping a still image. Every wrapper calls its private native method, which returns a
 * result string, then has NativeValueExtractor turn that string into a bool, int or string value.
 * The typed exceptions that each wrapper declares are rethrown unchanged. Any other exception is
 * swallowed, and the method returns its default of false or null. The class holds no state, so
 * only the native side keeps track of what each handle refers to.
 */
package com.evsalor.pancam.core.jni;

import com.evsalor.pancam.core.jni.extractor.DataTypeUtil;
import com.evsalor.pancam.core.jni.extractor.NativeValueExtractor;
import com.evsalor.reliant.customer.exception.IchImageSizeNotSpecifiedException;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchMuxerAlreadyStartedException;
import com.evsalor.reliant.customer.exception.IchMuxerNotStartedException;
import com.evsalor.reliant.customer.exception.IchMuxerStartFailedException;
import com.evsalor.reliant.customer.exception.IchNotSupportedException;
import com.evsalor.reliant.customer.exception.IchStreamNotRunningException;
import com.evsalor.reliant.customer.exception.IchTransportException;
import com.evsalor.reliant.customer.type.ICatchFrameBuffer;
import com.evsalor.reliant.customer.type.ICatchImageSize;

import java.util.List;

public class JStreamControl {
	
	 static {
	    	// Runs once, when the class is first initialised, so the library is loaded before any
	    	// native method below is bound and called.
	    	NativeLibraryLoader.loadLibrary();
	  }
	 
	private static native String removeStreamControl(int handleVal);
	/**
	 * Returns false both when the native side reports failure and when its result string cannot be
	 * parsed, because every exception here is only printed.
	 */
	public static boolean removeStreamControl_Jni(int handleVal)
	{
		boolean ret = false;
		
		String retStr = removeStreamControl(handleVal);
		try
		{
			ret = NativeValueExtractor.extractNativeBoolValue(retStr);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return ret;
	}
	
	private static native String startMovieRecord(int handle, String fileName, boolean ignoreAudio, boolean showThumb);
	public static boolean startMovieRecord_Jni(int handleVal, String fileName, boolean ignoreAudio, boolean showThumb) throws IchInvalidSessionException, IchTransportException, IchStreamNotRunningException, IchMuxerAlreadyStartedException, IchMuxerStartFailedException 
	{
		boolean ret = false;
		
		// The native call runs outside the try, so the catch clauses below only sort failures
		// raised while its result string is parsed.
		String retStr = startMovieRecord(handleVal, fileName, ignoreAudio, showThumb);
		try
		{
			ret = NativeValueExtractor.extractNativeBoolValue(retStr);
		}
		catch(IchTransportException e) 
		{
			throw e;
		}
		catch(IchInvalidSessionException e)
		{
			throw e;
		} 
		catch (IchStreamNotRunningException e) 
		{
			throw e;
		} 
		catch (IchMuxerStartFailedException e) 
		{
			throw e;
		}
		catch (IchMuxerAlreadyStartedException e) 
		{
			throw e;
		}
		catch(Exception ex)
		{
			// Any exception other than the five declared ones is printed, and the method falls
			// through to return false.
			ex.printStackTrace();
		}
		
		return ret;
	}
	
	private static native String stopMovieRecord(int handle);
	/**
	 * Follows the same flow as startMovieRecord_Jni, but rethrows IchMuxerNotStartedException
	 * instead of the start-related muxer errors, and does not rethrow the invalid-session
	 * exception.
	 */
	public static boolean stopMovieRecord_Jni(int handleVal) throws IchTransportException, IchStreamNotRunningException, IchMuxerNotStartedException
	{
		boolean ret = false;
		
		String retStr = stopMovieRecord(handleVal);
		try
		{
			ret = NativeValueExtractor.extractNativeBoolValue(retStr);
		}
		catch(IchTransportException e)
		{
			throw e;
		}
		catch(IchStreamNotRunningException e)
		{
			throw e;
		}
		catch(IchMuxerNotStartedException e)
		{
			throw e;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return ret;
	}
	
	private static native String addMovieRecordInfo(int handle, String appData);
	/**
	 * appData is passed to the native side as it is, and the same stream and muxer exceptions as
	 * in stopMovieRecord_Jni are rethrown.
	 */
	public static boolean addMovieRecordInfo_Jni(int handleVal, String appData) throws IchTransportException, IchStreamNotRunningException, IchMuxerNotStartedException
	{
		boolean ret = false;
		
		String retStr = addMovieRecordInfo(handleVal, appData);
		try
		{
			ret = NativeValueExtractor.extractNativeBoolValue(retStr);
		}
		catch(IchTransportException e)
		{
			throw e;
		}
		catch(IchStreamNotRunningException e)
		{
			throw e;
		}
		catch(IchMuxerNotStartedException e)
		{
			throw e;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return ret;
	}
	
	private static native String enableAudio(int handleVal);
	/**
	 * Only transport and invalid-session exceptions reach the caller, and every other failure
	 * yields false.
	 */
	public static boolean enableAudio_Jni(int handleVal) throws IchInvalidSessionException, IchTransportException
	{
		boolean ret = false;
		
		String retStr = enableAudio(handleVal);
		try
		{
			ret = NativeValueExtractor.extractNativeBoolValue(retStr);
		}
		catch(IchTransportException e)
		{
			throw e;
		}
		catch (IchInvalidSessionException e) 
		{
			throw e;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return ret;
	}
	
	private static native String disableAudio(int handleVal);
	/**
	 * Mirrors enableAudio_Jni, with the same two rethrown exceptions.
	 */
	public static boolean disableAudio_Jni(int handleVal) throws IchInvalidSessionException, IchTransportException
	{
		boolean ret = false;
		
		String retStr = disableAudio(handleVal);
		try
		{
			ret = NativeValueExtractor.extractNativeBoolValue(retStr);
		}
		catch(IchTransportException e)
		{
			throw e;
		}
		catch(IchInvalidSessionException e)
		{
			throw e;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return ret;
	}
	
	private static native String getSupportedImageSizes(int handleVal);
	public static List<ICatchImageSize> getSupportedImageSizes_Jni(int handleVal) throws IchInvalidSessionException, IchTransportException, IchStreamNotRunningException, IchNotSupportedException
	{
		List<ICatchImageSize> list = null;
		
		String retStr = getSupportedImageSizes(handleVal);
		try
		{
			// The result string is first unwrapped to its string payload, and
			// DataTypeUtil.toImageSizes then turns that payload into the list of sizes.
			String extractedStr = NativeValueExtractor.extractNativeStringValue(retStr);
			list = DataTypeUtil.toImageSizes(extractedStr);
		}
		catch(IchTransportException e)
		{
			throw e;
		}
		catch(IchInvalidSessionException e)
		{
			throw e;
		}
		catch(IchStreamNotRunningException e)
		{
			throw e;
		}
		catch(IchNotSupportedException e)
		{
			throw e;
		}
		catch(Exception ex)
		{
			// Other exceptions here are dropped without a stack trace and yield null.
			list = null;
		}
		
		return list;
	}
	
	private static native String setImageSize(int handleVal, int width, int height);
	public static boolean setImageSize_Jni(int handleVal, ICatchImageSize imageSizeInfo) throws IchInvalidSessionException, IchTransportException, IchStreamNotRunningException, IchInvalidArgumentException, IchNotSupportedException
	{
		boolean ret = false;
		
		// imageSizeInfo is dereferenced before the try, so a null argument throws
		// NullPointerException to the caller instead of returning false.
		String retStr = setImageSize(handleVal, imageSizeInfo.getImageW(), imageSizeInfo.getImageH());
		try
		{
			ret = NativeValueExtractor.extractNativeBoolValue(retStr);
		}
		catch(IchTransportException e)
		{
			throw e;
		}
		catch(IchInvalidSessionException e)
		{
			throw e;
		}
		catch(IchStreamNotRunningException e)
		{
			throw e;
		}
		catch(IchInvalidArgumentException e)
		{
			throw e;
		}
		catch(IchNotSupportedException e)
		{
			throw e;
		}
		catch(Exception ex)
		{
			ret = false;
		}
		
		return ret;
	}
	
	private static native String snapImage(int handleVal, byte[] buffer, boolean synFlag, int timeout);
	public static boolean snapImage_Jni(int handleVal, ICatchFrameBuffer buffer, boolean synFlag, int timeout) throws IchInvalidSessionException, IchTransportException, IchStreamNotRunningException, IchImageSizeNotSpecifiedException, IchNotSupportedException
	{
		boolean ret = false;
		
		// The native call receives the array backing buffer and reports the frame size in its
		// result string; a null buffer throws before the try.
		String retStr = snapImage(handleVal, buffer.getBuffer(), synFlag, timeout);
		try
		{
			int frameSize = NativeValueExtractor.extractNativeIntValue(retStr);
			// A size of zero or less means no frame, so false is returned and the buffer's frame
			// size stays as it was; a result of 4096, for example, sets frame size 4096 and
			// returns true.
			if(0 >= frameSize)
			{
				return false;
			}
			
			buffer.setFrameSize(frameSize);
			ret = true;
		}
		catch(IchTransportException e)
		{
			throw e;
		}
		catch(IchInvalidSessionException e)
		{
			throw e;
		}
		catch(IchStreamNotRunningException e)
		{
			throw e;
		}
		catch(IchImageSizeNotSpecifiedException e)
		{
			throw e;
		}
		catch(IchNotSupportedException e)
		{
			throw e;
		}
		catch(Exception ex)
		{
			ret = false;
		}
		
		return ret;
	}
}
