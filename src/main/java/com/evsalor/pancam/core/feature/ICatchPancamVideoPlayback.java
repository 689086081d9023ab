/*
 * Wraps one native video playback session behind the customer playback interface, forwarding each
 * call to JPancamVideoPlayback with the session ID kept from construction. The constructor obtains
 * stream control, publish and stabilization handles once. The render methods switch between a
 * surface, a GL renderer and a stream provider held in AppFeatureUtils fields, and releaseResource
 * frees whatever was created. Playback runs through play, then pause, resume, seek, getLength and
 * stop, each a direct native call whose boolean or value is returned as reported.
 */
package com.evsalor.pancam.core.feature;

import com.evsalor.pancam.core.feature.gles.ICatchPancamGL;
import com.evsalor.pancam.core.feature.stream.ICatchStreamControl;
import com.evsalor.pancam.core.feature.stream.ICatchStreamProvider;
import com.evsalor.pancam.core.feature.stream.ICatchStreamPublish;
import com.evsalor.pancam.core.feature.stream.ICatchStreamStablization;
import com.evsalor.pancam.core.feature.utils.AppFeatureUtils;
import com.evsalor.pancam.core.jni.JPancamVideoPlayback;
import com.evsalor.pancam.core.jni.extractor.DataTypeUtil;
import com.evsalor.pancam.core.jni.extractor.PartialFrameInfo;
import com.evsalor.pancam.core.util.type.NativeFile;
import com.evsalor.pancam.customer.ICatchIPancamVideoPlayback;
import com.evsalor.pancam.customer.gl.ICatchIPancamGL;
import com.evsalor.pancam.customer.stream.ICatchIStreamControl;
import com.evsalor.pancam.customer.stream.ICatchIStreamProvider;
import com.evsalor.pancam.customer.stream.ICatchIStreamStablization;
import com.evsalor.pancam.customer.surface.ICatchISurfaceContext;
import com.evsalor.reliant.customer.exception.IchPermissionDeniedException;
import com.evsalor.reliant.customer.exception.IchStreamAlreadyStartedException;
import com.evsalor.reliant.customer.exception.IchStreamNotRunningException;
import com.evsalor.reliant.customer.exception.IchStreamNotSupportException;
import com.evsalor.reliant.customer.transport.ICatchITransport;
import com.evsalor.reliant.customer.type.ICatchFile;
import com.evsalor.reliant.customer.type.ICatchFrameBuffer;

public final class ICatchPancamVideoPlayback extends AppFeatureUtils implements ICatchIPancamVideoPlayback {
	/**
	 * Native session key passed first to every JPancamVideoPlayback call; it is fixed after
	 * construction.
	 */
	private int sessionID;
	private ICatchStreamControl streamControl;
	private ICatchStreamPublish streamPublish;
	private ICatchStreamStablization streamStablization;
	/**
	 * Checked only by play, which refuses cache mode unless this is an ICatchINETTransport.
	 */
	private ICatchITransport transport;

	public ICatchPancamVideoPlayback(int sessionID, ICatchITransport transport) {
		this.sessionID = sessionID;
		this.transport = transport;

		// Each handle is fetched in its own try. A negative handle or a caught exception leaves
		// that field null and only prints the trace, so construction always completes and the
		// getters report the gap later.
		try {
			int handle = JPancamVideoPlayback.getStreamControl_Jni(sessionID);
			if (handle >= 0) {
				this.streamControl = new ICatchStreamControl(handle);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			int handle = JPancamVideoPlayback.getStreamPublish_Jni(sessionID);
			if (handle >= 0) {
				this.streamPublish = new ICatchStreamPublish(handle);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			int handle = JPancamVideoPlayback.getStreamStablization_Jni(sessionID);
			if (handle >= 0) {
				this.streamStablization = new ICatchStreamStablization(handle);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Releases the inherited GL renderer and stream provider plus the three constructor wrappers,
	 * skipping nulls; the references are not cleared afterwards.
	 */
	public void releaseResource() {
		if (pancamGL != null) {
			pancamGL.releaseResource();
		}

		if (this.streamControl != null) {
			this.streamControl.releaseResource();
		}

		if (this.streamPublish != null) {
			this.streamPublish.releaseResource();
		}

		if (this.streamProvider != null) {
			this.streamProvider.releaseResource();
		}

		if (this.streamStablization != null) {
			this.streamStablization.releaseResource();
		}
	}


	@Override
	public boolean enableRender(ICatchISurfaceContext surface)
			throws com.evsalor.reliant.customer.exception.IchInvalidSessionException,
			com.evsalor.reliant.customer.exception.IchInvalidArgumentException, IchPermissionDeniedException {
		// Both resets run before the native call and stay in effect even if enableRender_Jni
		// fails; a null surface throws NullPointerException after the resets.
		this.__reset_gl_feature();
		this.__reset_provider_feature();
		return JPancamVideoPlayback.enableRender_Jni(this.sessionID, surface.getSurfaceID());
	}

	@Override
	public ICatchIPancamGL enableGLRender()
			throws com.evsalor.reliant.customer.exception.IchInvalidSessionException, IchPermissionDeniedException {
		// Default depth is 1.
		return this.enableGLRender(1);
	}

	@Override
	public ICatchIPancamGL enableGLRender(int depth)
			throws com.evsalor.reliant.customer.exception.IchInvalidSessionException, IchPermissionDeniedException {
		// A negative handle returns null and leaves both the provider and pancamGL untouched. On
		// success the provider and any previous GL wrapper are reset and the new GL wrapper is
		// stored so releaseResource reaches it.
		int handle = JPancamVideoPlayback.enableGLRender_Jni(this.sessionID, depth);
		if (handle < 0) {
			return null;
		}
		this.__reset_provider_feature();
		this.__reset_gl_feature();
		return this.pancamGL = new ICatchPancamGL(handle);
	}

	@Override
	public ICatchIStreamProvider disableRender()
			throws com.evsalor.reliant.customer.exception.IchInvalidSessionException, IchPermissionDeniedException {
		// A negative handle returns null before GL is reset. Otherwise the new provider replaces
		// streamProvider, which releaseResource later frees.
		int handle = JPancamVideoPlayback.disableRender_Jni(this.sessionID);
		if (handle < 0) return null;
		this.__reset_gl_feature();
		return this.streamProvider = new ICatchStreamProvider(handle);
	}

	@Override
	public boolean play(ICatchFile file, boolean preview, boolean cache)
			throws IchStreamNotSupportException, IchStreamAlreadyStartedException,
			com.evsalor.reliant.customer.exception.IchInvalidSessionException, com.evsalor.reliant.customer.exception.IchTransportException,
			com.evsalor.reliant.customer.exception.IchFileNotFoundException, com.evsalor.reliant.customer.exception.IchInvalidArgumentException {

		// Cache mode needs a network transport; without cache, any transport, even null, reaches
		// the native call. Example: a USB transport plays with cache false, but with cache true it
		// throws IchStreamNotSupportException.
		if (!(transport instanceof com.evsalor.reliant.customer.transport.ICatchINETTransport) && cache) {
			throw new com.evsalor.reliant.customer.exception.IchStreamNotSupportException(
					"Play file on camera does not support this transport: " + transport);
		}

		// The file is converted to the string form NativeFile produces before it crosses into
		// native code.
		String icFile = NativeFile.toICatchFile(file);

		// 0.0 goes in the argument slot that the four-argument overload fills with startPos.
		return JPancamVideoPlayback.play_Jni(this.sessionID, icFile, 0.0, preview, cache);
	}

	@Override
	public boolean play(ICatchFile file, boolean preview, boolean cache, double startPos)
			throws IchStreamNotSupportException, IchStreamAlreadyStartedException,
			com.evsalor.reliant.customer.exception.IchInvalidSessionException, com.evsalor.reliant.customer.exception.IchTransportException,
			com.evsalor.reliant.customer.exception.IchFileNotFoundException, com.evsalor.reliant.customer.exception.IchInvalidArgumentException {

		if (!(transport instanceof com.evsalor.reliant.customer.transport.ICatchINETTransport) && cache) {
			throw new com.evsalor.reliant.customer.exception.IchStreamNotSupportException(
					"Play file on camera does not support this transport: " + transport);
		}

		String icFile = NativeFile.toICatchFile(file);

		// startPos is passed through unchecked, so range handling is left to the native side.
		return JPancamVideoPlayback.play_Jni(this.sessionID, icFile, startPos, preview, cache);
	}

	@Override
	public boolean stop()
			throws IchStreamNotRunningException, com.evsalor.reliant.customer.exception.IchInvalidSessionException,
			com.evsalor.reliant.customer.exception.IchTransportException {
		// Stops playback for this session with no transport check.
		return JPancamVideoPlayback.stop_Jni(this.sessionID);
	}

	@Override
	public boolean getThumbnail(ICatchFrameBuffer frameBuffer, int timeout)
			throws com.evsalor.reliant.customer.exception.IchVideoStreamClosedException, IchStreamNotRunningException,
			com.evsalor.reliant.customer.exception.IchTryAgainException, com.evsalor.reliant.customer.exception.IchInvalidSessionException,
			com.evsalor.reliant.customer.exception.IchBufferTooSmallException {
		// Stream type 0 is the default used by the two-argument form.
		return this.getThumbnail(0, frameBuffer, timeout);
	}

	@Override
	public boolean getThumbnail(int streamType, ICatchFrameBuffer frameBuffer, int timeout)
			throws com.evsalor.reliant.customer.exception.IchVideoStreamClosedException, IchStreamNotRunningException,
			com.evsalor.reliant.customer.exception.IchTryAgainException, com.evsalor.reliant.customer.exception.IchInvalidSessionException,
			com.evsalor.reliant.customer.exception.IchBufferTooSmallException {
		// The buffer's backing array is handed to the native call, and the decoded
		// PartialFrameInfo is applied only when it is non-null with a positive size. Otherwise
		// false is returned and the frame size and presentation time stay as they were. A null
		// frameBuffer throws NullPointerException before the native call.
		PartialFrameInfo frameInfo = DataTypeUtil.toPartialFrameInfo(
				JPancamVideoPlayback.getThumbnail_Jni(this.sessionID, streamType, frameBuffer.getBuffer(), timeout));
		if (frameInfo != null && frameInfo.getFrameSize() > 0) {
			frameBuffer.setFrameSize(frameInfo.getFrameSize());
			frameBuffer.setPresentationTime(frameInfo.getPresentationTime());
			return true;
		}
		return false;
	}

	@Override
	public boolean isStreamingOn()
			throws com.evsalor.reliant.customer.exception.IchInvalidSessionException, com.evsalor.reliant.customer.exception.IchTransportException {
		// Queried from the native session on every call; nothing is cached.
		return JPancamVideoPlayback.isStreamingOn_Jni(this.sessionID);
	}

	@Override
	public double getLength()
			throws IchStreamNotRunningException, com.evsalor.reliant.customer.exception.IchTransportException,
			com.evsalor.reliant.customer.exception.IchInvalidSessionException {
		// Returned exactly as the native layer reports it, with no conversion or caching.
		return JPancamVideoPlayback.getLength_Jni(this.sessionID);
	}

	@Override
	public boolean pause()
			throws com.evsalor.reliant.customer.exception.IchTransportException,
			com.evsalor.reliant.customer.exception.IchInvalidSessionException,
			IchStreamNotRunningException,
			com.evsalor.reliant.customer.exception.IchPauseFailedException {
		// The native result is returned unchanged, and the declared exceptions can only come from
		// the native call itself.
		if (JPancamVideoPlayback.pause_Jni(this.sessionID)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean resume()
			throws IchStreamNotRunningException, com.evsalor.reliant.customer.exception.IchTransportException,
			com.evsalor.reliant.customer.exception.IchInvalidSessionException, com.evsalor.reliant.customer.exception.IchResumeFailedException {
		// Same pattern as pause: the native boolean is returned unchanged.
		if (JPancamVideoPlayback.resume_Jni(this.sessionID)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean seek(double time)
			throws com.evsalor.reliant.customer.exception.IchInvalidSessionException, com.evsalor.reliant.customer.exception.IchTransportException,
			IchStreamNotRunningException, com.evsalor.reliant.customer.exception.IchSeekFailedException {
		// time is passed through unchecked; the native boolean is returned unchanged.
		if (JPancamVideoPlayback.seek_Jni(this.sessionID, time)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public ICatchIStreamControl getStreamControl()
			throws IchStreamNotRunningException, com.evsalor.reliant.customer.exception.IchNotSupportedException {
		// Null only when the constructor failed to obtain a control handle; a running stream does
		// not change that.
		if (this.streamControl == null) {
			throw new IchStreamNotRunningException("Streaming not running.");
		}

		return this.streamControl;
	}

	@Override
	public ICatchIStreamStablization getStreamStablization()
			throws IchStreamNotRunningException, com.evsalor.reliant.customer.exception.IchNotSupportedException {
		// Null only when the constructor failed to obtain a stabilization handle.
		if (this.streamStablization == null) {
			throw new IchStreamNotRunningException("Streaming not running.");
		}

		return this.streamStablization;
	}

}
