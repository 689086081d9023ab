/*
 * Wraps native stream-provider calls for an int handle: releasing the provider, checking for audio
 * and video streams, reading audio and video formats, and pulling the next audio or video frame
 * into a caller's array. Each method calls a private native method and parses its result string
 * with NativeValueExtractor. It rethrows the declared typed exceptions, while any other exception
 * becomes a printed stack trace and a default result. Video formats are built in two steps:
 * DataTypeUtil parses the format text, and then __fill_video_csd_info adds two codec-specific data
 * blocks fetched by separate native calls. A failure in either step makes the video-format getters
 * return null rather than a partial result.
 */
package com.evsalor.pancam.core.jni;

import com.evsalor.pancam.core.jni.extractor.DataTypeUtil;
import com.evsalor.pancam.core.jni.extractor.NativeValueExtractor;
import com.evsalor.reliant.customer.exception.IchAudioStreamClosedException;
import com.evsalor.reliant.customer.exception.IchBufferTooSmallException;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchStreamNotRunningException;
import com.evsalor.reliant.customer.exception.IchTransportException;
import com.evsalor.reliant.customer.exception.IchTryAgainException;
import com.evsalor.reliant.customer.exception.IchVideoStreamClosedException;
import com.evsalor.reliant.customer.type.ICatchAudioFormat;
import com.evsalor.reliant.customer.type.ICatchVideoFormat;

import java.util.LinkedList;
import java.util.List;

public class JStreamProvider {
	
	 static {
	    	// Loads the native library when the class is first initialised, before any native
	    	// method here is called.
	    	NativeLibraryLoader.loadLibrary();
	  }
	 
	private static native String removeStreamProvider(int handleVal);
	/**
	 * Returns false on a native failure and also on any exception raised while parsing the result.
	 */
	public static boolean removeStreamProvider_Jni(int handleVal)
	{
		boolean ret = false;
		
		String retStr = removeStreamProvider(handleVal);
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
	
	
	private static native String containsVideoStream(int handle);
	/**
	 * Unexpected parse exceptions are printed and give false, the same answer as "no video
	 * stream".
	 */
	public static boolean containsVideoStream_Jni(int handleVal) throws IchInvalidSessionException, IchTransportException, IchStreamNotRunningException
	{
		boolean ret = false;
		
		String retStr = containsVideoStream(handleVal);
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
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return ret;
	}
	
	private static native String containsAudioStream(int handle);
	/**
	 * Same flow as containsVideoStream_Jni, applied to the audio stream.
	 */
	public static boolean containsAudioStream_Jni(int handleVal) throws IchInvalidSessionException, IchTransportException, IchStreamNotRunningException
	{
		boolean ret = false;
		
		String retStr = containsAudioStream(handleVal);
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
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return ret;
	}
	
	
	private static native String getAudioFormat(int handle,int streamNo);
	/**
	 * streamNo selects which stream's format is queried, and null is returned when the payload
	 * does not parse into a format or when an undeclared exception occurs.
	 */
	public static ICatchAudioFormat getAudioFormat_Jni(int handleVal,int streamNo) throws IchInvalidSessionException, IchTransportException, IchStreamNotRunningException
	{
		ICatchAudioFormat audioFormat = null;
		
		String retStr = getAudioFormat(handleVal,streamNo);
		try
		{
			String extractedStr = NativeValueExtractor.extractNativeStringValue(retStr);
			audioFormat = DataTypeUtil.toPartialAudioFormat(extractedStr);
			if(null == audioFormat)
			{
				return null;
			}
		} 
		catch (IchTransportException e)
		{
			throw e;
		}
		catch (IchInvalidSessionException e)
		{
			throw e;
		}
		catch (IchStreamNotRunningException e)
		{
			throw e;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			audioFormat = null;
		}
		
		return audioFormat;
	}
	
	public static List<ICatchAudioFormat> getAudioFormats_Jni(int handleVal) throws IchInvalidSessionException, IchTransportException, IchStreamNotRunningException
	{
		List<ICatchAudioFormat> list = new LinkedList<ICatchAudioFormat>();
		
		// only the format of stream 0 is queried
		String retStr = getAudioFormat(handleVal,0);
		try
		{
			String extractedStr = NativeValueExtractor.extractNativeStringValue(retStr);
			ICatchAudioFormat audioFormat = DataTypeUtil.toPartialAudioFormat(extractedStr);
			if(null == audioFormat)
			{
				// A missing format gives null rather than an empty list, so on success the list
				// always holds exactly one entry.
				return null;
			}
			
			list.add(audioFormat);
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
		catch(Exception ex)
		{
			ex.printStackTrace();
			list = null;
		}
		
		return list;
	}
	
	/**
	 * Sets csd_0 and csd_1 on vFormat from two native queries for the same handle and stream; it
	 * returns true once both sizes parse, even if neither block was set.
	 */
	private static boolean  __fill_video_csd_info(int handle, int streamNo, ICatchVideoFormat vFormat) throws IchInvalidSessionException, IchTransportException, IchStreamNotRunningException
	{
		int csdSize = 0;
		
		// Each block is read into its own 255-byte array, and the matching result string carries
		// the number of bytes written.
		byte[] csdData = new byte[255];
		String retStr = getVideoFormatCsdA(handle, streamNo, csdData);
		
		byte[] csdData1 = new byte[255];
		// Both native calls run before either result is parsed, so the second query is always
		// made, even when the first one reports an error.
		String retStr1 = getVideoFormatCsdB(handle, streamNo, csdData1);
		
		try
		{
			csdSize = NativeValueExtractor.extractNativeIntValue(retStr);
			// Only a positive size stores a block; a size of 0 leaves csd_0 unset, while 30 passes
			// csdData with size 30.
			if(0 < csdSize)
			{
				vFormat.setCsd_0(csdData,csdSize);
			}
			
			csdSize = NativeValueExtractor.extractNativeIntValue(retStr1);
			if(0 < csdSize)
			{
				vFormat.setCsd_1(csdData1,csdSize);
			}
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
		catch(Exception ex)
		{
			ex.printStackTrace();
			// Any other exception reports failure, and both video-format getters turn that into a
			// null result.
			return false;
		}
		
		return true;
	}
	
	private static native String getVideoFormats(int handle);
	public static List<ICatchVideoFormat> getVideoFormats_Jni(int handleVal) throws IchInvalidSessionException, IchTransportException, IchStreamNotRunningException
	{
		List<ICatchVideoFormat> list = null;
		
		String retStr = getVideoFormats(handleVal);
		try
		{
			String extractedStr = NativeValueExtractor.extractNativeStringValue(retStr);
			// The payload holds one format per entry, separated by "##"; a null payload makes
			// split throw, and the generic catch below then returns null.
			String[] strArray = extractedStr.split("##");
			
			list = new LinkedList<ICatchVideoFormat>();
			for(String str : strArray)
			{
				ICatchVideoFormat videoFormat = DataTypeUtil.toPartialVideoFormat(str);
				
				// A single unparsable entry or a single failed csd fill discards the whole list.
				if(null == videoFormat)
				{
					return null;
				}

				// The csd queries use the stream number parsed from the entry itself, not the
				// entry's position in the list.
				if(false == __fill_video_csd_info(handleVal, videoFormat.getStreamNo(), videoFormat))
				{
					return null;
				}
				
				list.add(videoFormat);
			}
			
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
		catch(Exception ex)
		{
			ex.printStackTrace();
			list = null;
		}
		
		return list;
	}
	
	
	private static native String getVideoFormat(int handle, int streamNo);
	/**
	 * Single-stream form of getVideoFormats_Jni; csd is fetched for the streamNo argument rather
	 * than for a number read from the parsed format.
	 */
	public static ICatchVideoFormat getVideoFormat_Jni(int handle, int streamNo) throws IchInvalidSessionException, IchTransportException, IchStreamNotRunningException
	{
		ICatchVideoFormat vFormat = null;
		
		String retStr = getVideoFormat(handle,streamNo);
		try
		{
			String extractedStr = NativeValueExtractor.extractNativeStringValue(retStr);
			vFormat= DataTypeUtil.toPartialVideoFormat(extractedStr);
			
			if(null == vFormat)
			{
				return null;
			}
			
			if(false == __fill_video_csd_info(handle, streamNo, vFormat))
			{
				return null;
			}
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
		catch(Exception ex)
		{
			ex.printStackTrace();
			vFormat = null;
		}
		
		return vFormat;
	}

	/**
	 * Native readers for the two codec-specific data blocks, called only from
	 * __fill_video_csd_info.
	 */
	private static native String getVideoFormatCsdA(int handle, int streamNo,byte[] csdA);
	private static native String getVideoFormatCsdB(int handle, int streamNo,byte[] csdB);
	
	private static native String getNextVideoFrame(int handle, int streamNo, byte[] buffer);
	/**
	 * Reads the next video frame of streamNo into buffer and returns the string extracted from the
	 * native result. Try-again, buffer-too-small and video-closed exceptions reach the caller
	 * along with the session, transport and not-running errors.
	 */
	public static String getNextVideoFrame_Jni(int handleVal,int streamNo,byte[] buffer) throws IchInvalidSessionException, IchTransportException, IchBufferTooSmallException, IchTryAgainException, IchStreamNotRunningException, IchVideoStreamClosedException
	{
		String frameGroupId = null;
		
		String retStr = getNextVideoFrame(handleVal,streamNo,buffer);
		try
		{
			String extractedStr = NativeValueExtractor.extractNativeStringValue(retStr);
			if(null != extractedStr)
			{
				frameGroupId = extractedStr;
			}
		}
		catch(IchTransportException e)
		{
			throw e;
		}
		catch(IchTryAgainException e)
		{
			throw e;
		}
		catch(IchInvalidSessionException e)
		{
			throw e;
		}
		catch(IchBufferTooSmallException e)
		{
			throw e;
		}
		catch(IchStreamNotRunningException e)
		{
			throw e;
		}
		catch(IchVideoStreamClosedException e)
		{
			throw e;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			// Any other exception gives null, which is the same value a null payload gives.
			frameGroupId = null;
		}
		
		return frameGroupId;
	}
	
	private static native String getNextAudioFrame(int handle, int streamNo, byte[] buffer);
	/**
	 * Same flow as getNextVideoFrame_Jni for audio, with IchAudioStreamClosedException in place of
	 * the video-closed exception.
	 */
	public static String getNextAudioFrame_Jni(int handleVal,int streamNo,byte[] buffer) throws IchInvalidSessionException, IchTransportException, IchBufferTooSmallException, IchTryAgainException, IchStreamNotRunningException, IchAudioStreamClosedException
	{
		String frameGroupId = null;
		
		String retStr = getNextAudioFrame(handleVal,streamNo,buffer);
		try
		{
			String extractedStr = NativeValueExtractor.extractNativeStringValue(retStr);
			if(null != extractedStr)
			{
				frameGroupId = extractedStr;
			}
		}
		catch(IchTransportException e)
		{
			throw e;
		}
		catch(IchTryAgainException e)
		{
			throw e;
		}
		catch(IchInvalidSessionException e)
		{
			throw e;
		}
		catch(IchBufferTooSmallException e)
		{
			throw e;
		}
		catch(IchStreamNotRunningException e)
		{
			throw e;
		}
		catch(IchAudioStreamClosedException e)
		{
			throw e;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			frameGroupId = null;
		}
		
		return frameGroupId;
	}
}
