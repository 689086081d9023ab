/*
 * Playback of a video file on the camera: play, pause, resume, seek, length, and rendering or frame
 * access as for the preview. Implemented by ICatchPancamVideoPlayback.
 */
package com.evsalor.pancam.customer;

import com.evsalor.pancam.customer.gl.ICatchIPancamGL;
import com.evsalor.pancam.customer.stream.ICatchIStreamControl;
import com.evsalor.pancam.customer.stream.ICatchIStreamProvider;
import com.evsalor.pancam.customer.stream.ICatchIStreamStablization;
import com.evsalor.pancam.customer.surface.ICatchISurfaceContext;
import com.evsalor.reliant.customer.exception.IchPermissionDeniedException;
import com.evsalor.reliant.customer.exception.IchStreamAlreadyStartedException;
import com.evsalor.reliant.customer.exception.IchStreamNotRunningException;
import com.evsalor.reliant.customer.exception.IchStreamNotSupportException;
import com.evsalor.reliant.customer.type.ICatchFile;
import com.evsalor.reliant.customer.type.ICatchFrameBuffer;

/**
 * A playback follows play, then optional pause, resume and seek, then stop, while the same
 * enableRender, enableGLRender and disableRender choices as the preview decide how frames are
 * shown. Unlike the preview it offers no stream publish and no typed stop.
 */
public interface ICatchIPancamVideoPlayback {
	boolean enableRender(ICatchISurfaceContext surface) throws com.evsalor.reliant.customer.exception.IchInvalidSessionException, com.evsalor.reliant.customer.exception.IchInvalidArgumentException, IchPermissionDeniedException;

	ICatchIPancamGL enableGLRender() throws com.evsalor.reliant.customer.exception.IchInvalidSessionException, IchPermissionDeniedException;

	ICatchIPancamGL enableGLRender(int depth) throws com.evsalor.reliant.customer.exception.IchInvalidSessionException, IchPermissionDeniedException;

	ICatchIStreamProvider disableRender() throws com.evsalor.reliant.customer.exception.IchInvalidSessionException, IchPermissionDeniedException;

	/**
	 * IchFileNotFoundException is declared for a file the camera cannot find, and
	 * IchStreamAlreadyStartedException for a play issued while another is running.
	 */
	boolean play(ICatchFile file, boolean preview, boolean cache) throws IchStreamNotSupportException, IchStreamAlreadyStartedException, com.evsalor.reliant.customer.exception.IchInvalidSessionException, com.evsalor.reliant.customer.exception.IchTransportException, com.evsalor.reliant.customer.exception.IchFileNotFoundException, com.evsalor.reliant.customer.exception.IchInvalidArgumentException;

	/**
	 * startPos picks the position the playback begins at; the three-argument play takes no
	 * position.
	 */
	boolean play(ICatchFile file, boolean preview, boolean cache, double startPos) throws IchStreamNotSupportException, IchStreamAlreadyStartedException, com.evsalor.reliant.customer.exception.IchInvalidSessionException, com.evsalor.reliant.customer.exception.IchTransportException, com.evsalor.reliant.customer.exception.IchFileNotFoundException, com.evsalor.reliant.customer.exception.IchInvalidArgumentException;

	/**
	 * IchStreamNotRunningException is declared, so stop is only meaningful after a play that
	 * succeeded.
	 */
	boolean stop() throws IchStreamNotRunningException, com.evsalor.reliant.customer.exception.IchInvalidSessionException, com.evsalor.reliant.customer.exception.IchTransportException;

	/**
	 * The caller supplies frameBuffer; the declared exceptions separate a buffer too small, a
	 * stream closed and a frame not yet ready.
	 */
	boolean getThumbnail(ICatchFrameBuffer frameBuffer, int timeout) throws com.evsalor.reliant.customer.exception.IchVideoStreamClosedException, IchStreamNotRunningException, com.evsalor.reliant.customer.exception.IchTryAgainException, com.evsalor.reliant.customer.exception.IchInvalidSessionException, com.evsalor.reliant.customer.exception.IchBufferTooSmallException;

	boolean getThumbnail(int streamType, ICatchFrameBuffer frameBuffer, int timeout) throws com.evsalor.reliant.customer.exception.IchVideoStreamClosedException, IchStreamNotRunningException, com.evsalor.reliant.customer.exception.IchTryAgainException, com.evsalor.reliant.customer.exception.IchInvalidSessionException, com.evsalor.reliant.customer.exception.IchBufferTooSmallException;

	boolean isStreamingOn() throws com.evsalor.reliant.customer.exception.IchInvalidSessionException, com.evsalor.reliant.customer.exception.IchTransportException;

	/**
	 * Declares IchStreamNotRunningException, so the length is only available once play has started
	 * the stream.
	 */
	double getLength() throws IchStreamNotRunningException, com.evsalor.reliant.customer.exception.IchTransportException, com.evsalor.reliant.customer.exception.IchInvalidSessionException;

	/**
	 * Pause, resume and seek each declare their own failure exception next to
	 * IchStreamNotRunningException, so a refused operation is told apart from a stream that is not
	 * running.
	 */
	boolean pause() throws com.evsalor.reliant.customer.exception.IchTransportException, com.evsalor.reliant.customer.exception.IchInvalidSessionException, IchStreamNotRunningException, com.evsalor.reliant.customer.exception.IchPauseFailedException;

	boolean resume() throws IchStreamNotRunningException, com.evsalor.reliant.customer.exception.IchTransportException, com.evsalor.reliant.customer.exception.IchInvalidSessionException, com.evsalor.reliant.customer.exception.IchResumeFailedException;

	/**
	 * time is a double, the same type as the startPos of play.
	 */
	boolean seek(double time) throws com.evsalor.reliant.customer.exception.IchInvalidSessionException, com.evsalor.reliant.customer.exception.IchTransportException, IchStreamNotRunningException, com.evsalor.reliant.customer.exception.IchSeekFailedException;

	/**
	 * Both getters declare IchStreamNotRunningException, so they belong after play;
	 * IchNotSupportedException is declared for a feature the camera lacks.
	 */
	ICatchIStreamControl getStreamControl() throws IchStreamNotRunningException, com.evsalor.reliant.customer.exception.IchNotSupportedException;

	ICatchIStreamStablization getStreamStablization() throws IchStreamNotRunningException, com.evsalor.reliant.customer.exception.IchNotSupportedException;
}
