/*
 * Parses the "TAG::payload" strings used by NativeValueExtractor. Each getter splits on "::" and
 * requires exactly two parts with its own tag first; otherwise it returns a fixed fallback instead
 * of throwing. Numeric payloads go through the standard parse methods, which throw
 * NumberFormatException for non-numeric text.
 */
package com.evsalor.pancam.core.jni.extractor;

public class NativeValueUtil {
	public static int getIntValue(String originalValue) {
		// "RET_INT::12" splits into ["RET_INT", "12"] and yields 12, while "RET_INT::1::2" has
		// three parts and yields -1.
		String[] values = originalValue.split("::");
		if(values.length == 2 && values[0].equals("RET_INT")) {
			return Integer.parseInt(values[1]);
		} 
		return -1;
	}

	public static long getLongValue(String originalValue) {
		String[] values = originalValue.split("::");
		if(values.length == 2 && values[0].equals("RET_LONG")) {
			return Long.parseLong(values[1]);
		} 
		return -1;
	}
	
	public static int getErrValue(String originalValue) {
		String[] values = originalValue.split("::");
		if(values.length == 2 && values[0].equals("RET_ERR")) {
			return Integer.parseInt(values[1]);
		} 
		// -11111 matches no case in errorToException, so it is reported as IchUnknownException.
		return -11111;
	}
	
	public static boolean getBoolValue(String originalValue) {
		String[] values = originalValue.split("::");
		if(values.length == 2 && values[0].equals("RET_BOOL") && values[1].equals("true")) {
			return true;
		} 
		return false;
	}
	
	public static double getDoubleValue(String originalValue) {
		String[] values = originalValue.split("::");
		if(values.length == 2 && values[0].equals("RET_DOUBLE")) {
			return Double.parseDouble(values[1]);
		} 
		return -1;
	}
	
	public static String getStringValue(String originalValue) {
		String[] values = originalValue.split("::", 2);
		if(values.length == 2 && values[0].equals("RET_STRING")) {
			return values[1];
		} 
		return null;
	}
	
}
