/*
 * The SDK's GL renderer of a stream or image. Implemented by ICatchPancamGL.
 */
package com.evsalor.pancam.customer.gl;

import com.evsalor.pancam.customer.exception.IchGLAlreadyInitedException;
import com.evsalor.pancam.customer.exception.IchGLFormatNotSupportedException;
import com.evsalor.pancam.customer.exception.IchGLNotInitedException;
import com.evsalor.pancam.customer.exception.IchGLPanoramaTypeNotSupportedException;
import com.evsalor.pancam.customer.exception.IchGLSurfaceAlreadySetException;
import com.evsalor.pancam.customer.exception.IchGLSurfaceNotSetException;
import com.evsalor.pancam.customer.surface.ICatchISurfaceContext;
import com.evsalor.reliant.customer.exception.IchDeprecatedException;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;

/**
 * The renderer is used in pairs: init with release, setSurface with removeSurface, setFormat with
 * clearFormat. IchGLNotInitedException is declared by release, changePanoramaType, setSurface,
 * removeSurface, setFormat and clearFormat, which points to init coming first. Every member except
 * changePanoramaType declares IchDeprecatedException.
 */
public interface ICatchIPancamGL {
	ICatchIPancamGLTransform getPancamGLTransform() throws IchDeprecatedException;

	/**
	 * The plain init and init with a panorama type both declare IchGLAlreadyInitedException, so a
	 * second init needs a release between them.
	 */
	boolean init() throws IchDeprecatedException,com.evsalor.pancam.customer.exception.IchGLAlreadyInitedException, IchGLPanoramaTypeNotSupportedException;

	boolean init(int panoramaType) throws IchDeprecatedException, IchGLAlreadyInitedException, IchGLPanoramaTypeNotSupportedException;

	boolean release() throws IchDeprecatedException,com.evsalor.pancam.customer.exception.IchGLNotInitedException;

	/**
	 * Switches the panorama type of a renderer that is already initialised, instead of a release
	 * and init cycle.
	 */
	boolean changePanoramaType(int panoramaType) throws IchGLPanoramaTypeNotSupportedException, IchGLNotInitedException, IchInvalidArgumentException;

	/**
	 * The same surfaceType and context pair passed here is what removeSurface takes, and setting a
	 * surface twice is declared as IchGLSurfaceAlreadySetException.
	 */
	boolean setSurface(int surfaceType, ICatchISurfaceContext iCatchISurfaceContext) throws IchDeprecatedException, com.evsalor.pancam.customer.exception.IchGLNotInitedException, IchGLSurfaceAlreadySetException;

	boolean removeSurface(int surfaceType, ICatchISurfaceContext iCatchISurfaceContext) throws IchDeprecatedException, IchGLNotInitedException, IchGLSurfaceNotSetException;

	/**
	 * Takes a format code together with the surface width and height;
	 * IchGLFormatNotSupportedException is declared for a format the renderer refuses.
	 */
	boolean setFormat(int format, int surfaceWidth, int surfaceHeight) throws IchGLNotInitedException, IchGLFormatNotSupportedException, IchDeprecatedException;

	boolean clearFormat() throws IchDeprecatedException, IchGLNotInitedException;
}
