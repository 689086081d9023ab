/*
 * Wraps native stabilization calls for an int handle: releasing the object, enabling or disabling
 * stabilization, and reading its info string. Only IchGLNotInitedException reaches callers; every
 * other parsing failure is printed, and the default of false or null is returned.
 */
package com.evsalor.pancam.core.jni;

import com.evsalor.pancam.core.jni.extractor.NativeValueExtractor;
import com.evsalor.pancam.customer.exception.IchGLNotInitedException;

public class JStreamStablization {
	
	 static {
	    	// Loads the native library on first use of the class, before any native method here
	    	// runs.
	    	NativeLibraryLoader.loadLibrary();
	  }
	 
	private static native String removeStreamStablization(int handleVal);
	public static boolean removeStreamStablization_Jni(int handleVal)
	{
		boolean ret = false;
		
		String retStr = removeStreamStablization(handleVal);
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
	
	private static native String enableStablization(int handle);
	/**
	 * Returns false both on a native failure and on an unexpected parse exception;
	 * disableStablization_Jni behaves the same way.
	 */
	public static boolean enableStablization_Jni(int handleVal) throws IchGLNotInitedException
	{
		boolean ret = false;
		
		String retStr = enableStablization(handleVal);
		try
		{
			ret = NativeValueExtractor.extractNativeBoolValue(retStr);
		}
		catch(IchGLNotInitedException e)
		{
			throw e;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return ret;
	}
	
	private static native String disableStablization(int handle);
	public static boolean disableStablization_Jni(int handleVal) throws IchGLNotInitedException
	{
		boolean ret = false;
		
		String retStr = disableStablization(handleVal);
		try
		{
			ret = NativeValueExtractor.extractNativeBoolValue(retStr);
		}
		catch(IchGLNotInitedException e)
		{
			throw e;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return ret;
	}
	
	private static native String getStablizationInfo(int handle);
	/**
	 * Returns the string the extractor yields, or null when an undeclared exception occurs.
	 */
	public static String getStablizationInfo_Jni(int handleVal) throws IchGLNotInitedException
	{
		String info = null;
		
		String retStr = getStablizationInfo(handleVal);
		try
		{
			info = NativeValueExtractor.extractNativeStringValue(retStr);
		}
		catch(IchGLNotInitedException e)
		{
			throw e;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return info;
	}
	
}
