/*
 * View transforms (rotate, locate, zoom) of the GL renderer. Implemented by ICatchPancamGLTransform.
 */
package com.evsalor.pancam.customer.gl;

import com.evsalor.pancam.customer.type.ICatchGLPoint;
import com.evsalor.reliant.customer.exception.IchDeprecatedException;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;

/**
 * All eight members declare IchDeprecatedException, and all but reset also declare
 * IchInvalidArgumentException for values they refuse.
 */
public interface ICatchIPancamGLTransform {
	boolean reset() throws IchDeprecatedException;

	boolean locate(float viewAngleAdjust) throws IchDeprecatedException, IchInvalidArgumentException;

	/**
	 * Scale comes as one factor or as separate X and Y factors.
	 */
	boolean scale(float multiple) throws IchDeprecatedException, IchInvalidArgumentException;

	boolean scale(float scaleX, float scaleY) throws IchDeprecatedException, IchInvalidArgumentException;

	/**
	 * One rotate overload takes two view points, the earlier and the current one; the other takes
	 * a type, three float axes and a long timestamp.
	 */
	boolean rotate(ICatchGLPoint previous, ICatchGLPoint now) throws IchDeprecatedException, IchInvalidArgumentException;

	boolean rotate(int type, float x, float y, float z, long timestamp) throws IchDeprecatedException, IchInvalidArgumentException;

	/**
	 * updateGyro and updateAccel share the rotate shape of three axes and a long timestamp.
	 */
	boolean updateGyro(float x, float y, float z, long timestamp) throws IchDeprecatedException, IchInvalidArgumentException;

	boolean updateAccel(float x, float y, float z, long timestamp) throws IchDeprecatedException, IchInvalidArgumentException;
}
