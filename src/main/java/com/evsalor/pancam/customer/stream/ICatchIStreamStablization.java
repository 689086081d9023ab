/*
 * Image stabilisation of a running stream. Implemented by ICatchStreamStablization.
 */
package com.evsalor.pancam.customer.stream;

import com.evsalor.pancam.customer.exception.IchGLNotInitedException;
import com.evsalor.pancam.customer.type.ICatchGLStablizationInfo;

public interface ICatchIStreamStablization {
	/**
	 * Each of the three methods declares the checked IchGLNotInitedException.
	 */
	boolean enableStablization() throws IchGLNotInitedException;

	boolean disableStablization() throws IchGLNotInitedException;

	/**
	 * The returned object only wraps the native text, which toString() gives back.
	 */
	ICatchGLStablizationInfo getStablizationInfo() throws IchGLNotInitedException;
}
