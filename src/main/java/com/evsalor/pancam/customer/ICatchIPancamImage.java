/*
 * Image rendering of a pancam session (still images through the SDK renderer). Implemented by
 * ICatchPancamImage.
 */
package com.evsalor.pancam.customer;

import com.evsalor.pancam.customer.gl.ICatchIPancamGL;
import com.evsalor.pancam.customer.stream.ICatchIStreamProvider;
import com.evsalor.pancam.customer.surface.ICatchISurfaceContext;
import com.evsalor.pancam.customer.type.ICatchGLImage;
import com.evsalor.pancam.customer.type.ICatchGLImageRaw;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchPermissionDeniedException;

/**
 * Every member returns a boolean or a renderer instead of throwing for most failures: only
 * disableRender and the four update overloads declare exceptions, so callers of enableRender,
 * enableGLRender and clear must check the returned value or null.
 */
public interface ICatchIPancamImage {
	boolean enableRender(ICatchISurfaceContext context);

	ICatchIPancamGL enableGLRender();

	ICatchIPancamGL enableGLRender(int mode);

	ICatchIStreamProvider disableRender() throws IchInvalidSessionException, IchPermissionDeniedException;

	/**
	 * Each update overload takes a frame as either ICatchGLImage or ICatchGLImageRaw, with or
	 * without a float timestamp, and declares IchInvalidArgumentException for a frame it will not
	 * take.
	 */
	boolean update(ICatchGLImage yuvImage) throws IchInvalidArgumentException;

	boolean update(ICatchGLImage yuvImage, float timestamp) throws IchInvalidArgumentException;

	boolean update(ICatchGLImageRaw yuvImage) throws IchInvalidArgumentException;

	boolean update(ICatchGLImageRaw yuvImage, float timestamp) throws IchInvalidArgumentException;

	boolean clear();
}
