/*
 * Live preview of a pancam session: start/stop the camera stream, render it through the SDK or
 * take its frames through the stream provider. Implemented by ICatchPancamPreview.
 */
package com.evsalor.pancam.customer;

import com.evsalor.pancam.customer.gl.ICatchIPancamGL;
import com.evsalor.pancam.customer.stream.ICatchIStreamControl;
import com.evsalor.pancam.customer.stream.ICatchIStreamProvider;
import com.evsalor.pancam.customer.stream.ICatchIStreamPublish;
import com.evsalor.pancam.customer.stream.ICatchIStreamStablization;
import com.evsalor.pancam.customer.surface.ICatchISurfaceContext;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;
import com.evsalor.reliant.customer.exception.IchPermissionDeniedException;
import com.evsalor.reliant.customer.exception.IchStreamAlreadyStartedException;
import com.evsalor.reliant.customer.exception.IchStreamNotRunningException;
import com.evsalor.reliant.customer.exception.IchStreamNotSupportException;
import com.evsalor.reliant.customer.type.ICatchFrameBuffer;
import com.evsalor.reliant.customer.type.ICatchStreamParam;

/**
 * The preview has three ways to show a stream: enableRender draws onto an app surface,
 * enableGLRender returns the SDK's GL renderer, and disableRender returns an ICatchIStreamProvider
 * from which frames can be taken. The start overloads each add parameters to the one before, from
 * the stream parameter alone up to separate audio and video enable flags.
 */
public interface ICatchIPancamPreview {
	/**
	 * Unlike the image render, this one declares session, permission and argument exceptions, so
	 * an invalid surface or a closed session surfaces as a throw rather than only as false.
	 */
	boolean enableRender(ICatchISurfaceContext surface) throws com.evsalor.reliant.customer.exception.IchInvalidSessionException, IchPermissionDeniedException, IchInvalidArgumentException;

	ICatchIPancamGL enableGLRender() throws com.evsalor.reliant.customer.exception.IchInvalidSessionException, IchPermissionDeniedException;

	/**
	 * The int overload takes one more rendering parameter than the plain enableGLRender; both
	 * return the same renderer type.
	 */
	ICatchIPancamGL enableGLRender(int depth) throws com.evsalor.reliant.customer.exception.IchInvalidSessionException, IchPermissionDeniedException;

	ICatchIStreamProvider disableRender() throws com.evsalor.reliant.customer.exception.IchInvalidSessionException, IchPermissionDeniedException;

	/**
	 * IchStreamAlreadyStartedException is declared here and IchStreamNotRunningException on stop,
	 * so calls are expected to alternate: start, then stop, before the next start.
	 */
	boolean start(ICatchStreamParam streamParam) throws IchStreamNotSupportException, com.evsalor.reliant.customer.exception.IchInvalidSessionException, com.evsalor.reliant.customer.exception.IchInvalidArgumentException, com.evsalor.reliant.customer.exception.IchTransportException, IchStreamAlreadyStartedException;

	boolean start(ICatchStreamParam streamParam, boolean preview) throws IchStreamNotSupportException, com.evsalor.reliant.customer.exception.IchInvalidSessionException, com.evsalor.reliant.customer.exception.IchInvalidArgumentException, com.evsalor.reliant.customer.exception.IchTransportException, IchStreamAlreadyStartedException;

	boolean start(ICatchStreamParam streamParam, boolean preview, int type) throws IchStreamNotSupportException, com.evsalor.reliant.customer.exception.IchInvalidSessionException, com.evsalor.reliant.customer.exception.IchInvalidArgumentException, com.evsalor.reliant.customer.exception.IchTransportException, IchStreamAlreadyStartedException;

	/**
	 * The two trailing flags choose whether audio and video are enabled for this stream.
	 */
	boolean start(ICatchStreamParam streamParam, boolean preview, int type, boolean audioEnableFlag, boolean videoEnableFlag) throws IchStreamNotSupportException, com.evsalor.reliant.customer.exception.IchInvalidSessionException, com.evsalor.reliant.customer.exception.IchInvalidArgumentException, com.evsalor.reliant.customer.exception.IchTransportException, IchStreamAlreadyStartedException;

	boolean stop() throws com.evsalor.reliant.customer.exception.IchInvalidSessionException, com.evsalor.reliant.customer.exception.IchTransportException, com.evsalor.reliant.customer.exception.IchStreamNotRunningException;

	/**
	 * The caller owns frameBuffer; IchBufferTooSmallException is declared for a frame that does
	 * not fit it, and IchTryAgainException is kept apart from IchVideoStreamClosedException, so a
	 * retryable miss can be told from a closed stream.
	 */
	boolean getThumbnail(ICatchFrameBuffer frameBuffer, int timeout) throws com.evsalor.reliant.customer.exception.IchVideoStreamClosedException, com.evsalor.reliant.customer.exception.IchStreamNotRunningException, com.evsalor.reliant.customer.exception.IchTryAgainException, com.evsalor.reliant.customer.exception.IchInvalidSessionException, com.evsalor.reliant.customer.exception.IchBufferTooSmallException;

	boolean getThumbnail(int streamType, ICatchFrameBuffer frameBuffer, int timeout) throws com.evsalor.reliant.customer.exception.IchVideoStreamClosedException, com.evsalor.reliant.customer.exception.IchStreamNotRunningException, com.evsalor.reliant.customer.exception.IchTryAgainException, com.evsalor.reliant.customer.exception.IchInvalidSessionException, com.evsalor.reliant.customer.exception.IchBufferTooSmallException;

	/**
	 * The typed stop pairs with the start overloads that take a type, where the plain stop takes
	 * none.
	 */
	boolean stop(int type) throws com.evsalor.reliant.customer.exception.IchInvalidSessionException, com.evsalor.reliant.customer.exception.IchTransportException, com.evsalor.reliant.customer.exception.IchStreamNotRunningException;

	/**
	 * Declares IchInvalidSessionException and IchTransportException, so the answer can require a
	 * round trip to the camera.
	 */
	boolean isStreamingOn() throws com.evsalor.reliant.customer.exception.IchInvalidSessionException, com.evsalor.reliant.customer.exception.IchTransportException;

	/**
	 * These three getters declare IchStreamNotRunningException, so they belong after a successful
	 * start; IchNotSupportedException is declared for a camera without that feature.
	 */
	ICatchIStreamControl getStreamControl() throws IchStreamNotRunningException, com.evsalor.reliant.customer.exception.IchNotSupportedException;

	ICatchIStreamPublish getStreamPublish() throws IchStreamNotRunningException, com.evsalor.reliant.customer.exception.IchNotSupportedException;

	ICatchIStreamStablization getStreamStablization() throws IchStreamNotRunningException, com.evsalor.reliant.customer.exception.IchNotSupportedException;
}
