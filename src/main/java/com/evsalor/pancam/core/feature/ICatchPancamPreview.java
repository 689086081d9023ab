/*
 * Wraps one native preview session, identified by sessionID, behind the customer preview interface
 * by forwarding each call to JPancamPreview with that ID. The constructor fetches native handles
 * for stream control, publish and stabilization once and wraps them. The render methods switch the
 * session between surface rendering, a GL renderer and a raw stream provider, keeping the GL and
 * provider objects in fields inherited from AppFeatureUtils. start builds the native stream
 * descriptor from the transport type, so the transport given at construction decides whether
 * streaming is allowed at all. releaseResource frees every wrapper this object still holds.
 */
package com.evsalor.pancam.core.feature;

import com.evsalor.pancam.core.feature.gles.ICatchPancamGL;
import com.evsalor.pancam.core.feature.stream.ICatchStreamControl;
import com.evsalor.pancam.core.feature.stream.ICatchStreamProvider;
import com.evsalor.pancam.core.feature.stream.ICatchStreamPublish;
import com.evsalor.pancam.core.feature.stream.ICatchStreamStablization;
import com.evsalor.pancam.core.feature.utils.AppFeatureUtils;
import com.evsalor.pancam.core.jni.JPancamPreview;
import com.evsalor.pancam.core.jni.extractor.DataTypeUtil;
import com.evsalor.pancam.core.jni.extractor.PartialFrameInfo;
import com.evsalor.pancam.customer.ICatchIPancamPreview;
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
import com.evsalor.reliant.customer.transport.ICatchINETTransport;
import com.evsalor.reliant.customer.transport.ICatchITransport;
import com.evsalor.reliant.customer.type.ICatchFrameBuffer;
import com.evsalor.reliant.customer.type.ICatchStreamParam;

public final class ICatchPancamPreview extends AppFeatureUtils implements ICatchIPancamPreview {
	/**
	 * Native session key passed as the first argument of every JPancamPreview call; it is never
	 * changed after construction.
	 */
	private int sessionID;
	private ICatchStreamControl streamControl;
	private ICatchStreamPublish streamPublish;
	private ICatchStreamStablization streamStablization;
	/**
	 * Decides which stream descriptor start builds and whether stop(int) is allowed; kept as
	 * given, so a null transport makes start throw IchStreamNotSupportException.
	 */
	private ICatchITransport transport;

	public ICatchPancamPreview(int sessionID, ICatchITransport transport) {
		this.sessionID = sessionID;
		this.transport = transport;

		// Each handle is fetched in its own try so one native failure does not stop the others. A
		// negative handle or an exception leaves that field null, and the matching getter then
		// throws IchStreamNotRunningException. Exceptions are printed, not rethrown, so
		// construction always completes.
		try {
			int handle = JPancamPreview.getStreamControl_Jni(sessionID);
			if (handle >= 0) {
				this.streamControl = new ICatchStreamControl(handle);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			int handle = JPancamPreview.getStreamPublish_Jni(sessionID);
			if (handle >= 0) {
				this.streamPublish = new ICatchStreamPublish(handle);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			int handle = JPancamPreview.getStreamStablization_Jni(sessionID);
			if (handle >= 0) {
				this.streamStablization = new ICatchStreamStablization(handle);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Releases the GL renderer and stream provider inherited from AppFeatureUtils along with the
	 * three wrappers from the constructor, skipping any that were never created; the fields keep
	 * their references afterwards.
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
			throws com.evsalor.reliant.customer.exception.IchInvalidSessionException, IchPermissionDeniedException,
			IchInvalidArgumentException {
		// Both resets run before the native call, so they take effect even when enableRender_Jni
		// then fails or returns false. A null surface throws NullPointerException at getSurfaceID,
		// after the resets have already run.
		this.__reset_gl_feature();
		this.__reset_provider_feature();
		return JPancamPreview.enableRender_Jni(this.sessionID, surface.getSurfaceID());
	}

	@Override
	public ICatchIPancamGL enableGLRender()
			throws com.evsalor.reliant.customer.exception.IchInvalidSessionException, IchPermissionDeniedException {
		// Default depth is 1, so enableGLRender() and enableGLRender(1) behave the same.
		return this.enableGLRender(1);
	}

	@Override
	public ICatchIPancamGL enableGLRender(int depth)
			throws com.evsalor.reliant.customer.exception.IchInvalidSessionException, IchPermissionDeniedException {
		// A negative handle means failure: null is returned, and neither __reset_provider_feature
		// nor the pancamGL field is touched. On success the provider is reset, any previous GL
		// wrapper is released, and the new wrapper is stored in pancamGL so releaseResource can
		// free it.
		int handle = JPancamPreview.enableGLRender_Jni(sessionID, depth);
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
		// A negative handle returns null without resetting GL. Otherwise __reset_gl_feature runs
		// and the returned provider is kept in streamProvider so releaseResource can free it.
		int handle = JPancamPreview.disableRender_Jni(this.sessionID);
		if (handle < 0)
			return null;
		this.__reset_gl_feature();
		return this.streamProvider = new ICatchStreamProvider(handle);
	}

	@Override
	public boolean start(ICatchStreamParam streamParam)
			throws IchStreamNotSupportException, com.evsalor.reliant.customer.exception.IchInvalidSessionException,
			com.evsalor.reliant.customer.exception.IchInvalidArgumentException,
			com.evsalor.reliant.customer.exception.IchTransportException, IchStreamAlreadyStartedException {
		// The start overloads fill in defaults step by step: start(p) becomes start(p, false),
		// then start(p, false, 0), then start(p, false, 0, true, true). Audio and video are
		// therefore both enabled unless the five-argument form is used.
		return start(streamParam, false);
	}

	@Override
	public boolean start(ICatchStreamParam streamParam, boolean preview)
			throws IchStreamNotSupportException, com.evsalor.reliant.customer.exception.IchInvalidSessionException,
			com.evsalor.reliant.customer.exception.IchInvalidArgumentException,
			com.evsalor.reliant.customer.exception.IchTransportException, IchStreamAlreadyStartedException {
		return start(streamParam, preview, 0);
	}

	@Override
	public boolean start(ICatchStreamParam streamParam, boolean preview, int type)
			throws IchStreamNotSupportException, com.evsalor.reliant.customer.exception.IchInvalidSessionException,
			com.evsalor.reliant.customer.exception.IchInvalidArgumentException,
			com.evsalor.reliant.customer.exception.IchTransportException, IchStreamAlreadyStartedException {
		return start(streamParam, preview, type, true, true);
	}

	@Override
	public boolean start(ICatchStreamParam streamParam, boolean preview, int type, boolean audioEnableFlag,
	                     boolean videoEnableFlag)
			throws IchStreamNotSupportException, com.evsalor.reliant.customer.exception.IchInvalidSessionException,
			com.evsalor.reliant.customer.exception.IchInvalidArgumentException,
			com.evsalor.reliant.customer.exception.IchTransportException, IchStreamAlreadyStartedException {
		// Null is rejected before the transport is examined, so a null streamParam reports
		// IchInvalidArgumentException even on an unsupported transport.
		if (streamParam == null) {
			throw new com.evsalor.reliant.customer.exception.IchInvalidArgumentException(
					"streamParam should not be null");
		}

		// network transports stream over RTSP on port 554, USB transports use protocol type 1
		ICatchGLDefaultStreamParam gbStreamParam = null;
		// Both transport checks run in order and the USB check assigns last. A transport matching
		// neither, including null, leaves gbStreamParam null.
		if (transport instanceof ICatchINETTransport) {
			gbStreamParam = new ICatchGLDefaultStreamParam(2, streamParam.toString(), 554);
		}

		if (transport instanceof com.evsalor.reliant.customer.transport.ICatchUVCIsoTransport ||
				transport instanceof com.evsalor.reliant.customer.transport.ICatchUVCBulkTransport ||
				transport instanceof com.evsalor.reliant.customer.transport.ICatchUsbScsiTransport) {
			gbStreamParam = new ICatchGLDefaultStreamParam(1, streamParam.toString(), 0);
		}

		if (gbStreamParam == null) {
			throw new IchStreamNotSupportException("The SDK does not accept transport: " + transport);
		}

		// The native call receives gbStreamParam.toString(), which was built from
		// streamParam.toString(), rather than either object.
		return JPancamPreview.start_Jni(this.sessionID, gbStreamParam.toString(), preview, type, audioEnableFlag,
				videoEnableFlag);
	}

	@Override
	public boolean stop()
			throws com.evsalor.reliant.customer.exception.IchInvalidSessionException,
			com.evsalor.reliant.customer.exception.IchTransportException,
			com.evsalor.reliant.customer.exception.IchStreamNotRunningException {
		// Stops the session's stream on any transport, unlike stop(int), which is limited to USB
		// SCSI.
		return JPancamPreview.stop_Jni(this.sessionID);
	}

	@Override
	public boolean getThumbnail(ICatchFrameBuffer frameBuffer, int timeout)
			throws com.evsalor.reliant.customer.exception.IchVideoStreamClosedException, com.evsalor.reliant.customer.exception.IchStreamNotRunningException,
			com.evsalor.reliant.customer.exception.IchTryAgainException, com.evsalor.reliant.customer.exception.IchInvalidSessionException,
			com.evsalor.reliant.customer.exception.IchBufferTooSmallException {
		// Stream type 0 is the default used by the two-argument form.
		return this.getThumbnail(0, frameBuffer, timeout);
	}

	@Override
	public boolean getThumbnail(int streamType, ICatchFrameBuffer frameBuffer, int timeout)
			throws com.evsalor.reliant.customer.exception.IchVideoStreamClosedException, com.evsalor.reliant.customer.exception.IchStreamNotRunningException,
			com.evsalor.reliant.customer.exception.IchTryAgainException, com.evsalor.reliant.customer.exception.IchInvalidSessionException,
			com.evsalor.reliant.customer.exception.IchBufferTooSmallException {
		// frameBuffer's backing buffer is passed to the native call, and DataTypeUtil turns the
		// native result into a PartialFrameInfo. Only a non-null result with a positive size
		// updates the buffer's frame size and presentation time and returns true. A null result or
		// a size of 0 returns false and leaves both values unchanged. A null frameBuffer throws
		// NullPointerException before the native call.
		PartialFrameInfo frameInfo = DataTypeUtil.toPartialFrameInfo(
				JPancamPreview.getThumbnail_Jni(this.sessionID, streamType, frameBuffer.getBuffer(), timeout));
		if (frameInfo != null && frameInfo.getFrameSize() > 0) {
			frameBuffer.setFrameSize(frameInfo.getFrameSize());
			frameBuffer.setPresentationTime(frameInfo.getPresentationTime());
			return true;
		}
		return false;
	}

	@Override
	public boolean stop(int type)
			throws com.evsalor.reliant.customer.exception.IchInvalidSessionException,
			com.evsalor.reliant.customer.exception.IchTransportException,
			com.evsalor.reliant.customer.exception.IchStreamNotRunningException {
		// Only ICatchUsbScsiTransport passes; every other transport, including null, throws
		// IchTransportException before the native call.
		if (!(transport instanceof com.evsalor.reliant.customer.transport.ICatchUsbScsiTransport)) {
			throw new com.evsalor.reliant.customer.exception.IchTransportException(
					"Operation not supported, the next Ops only available in usb scsi mode");
		}
		return JPancamPreview.stop_Jni(this.sessionID, type);
	}

	@Override
	public boolean isStreamingOn()
			throws com.evsalor.reliant.customer.exception.IchInvalidSessionException,
			com.evsalor.reliant.customer.exception.IchTransportException {
		// Asks the native session each time; no streaming state is cached here.
		return JPancamPreview.isStreamingOn_Jni(this.sessionID);
	}

	@Override
	public ICatchIStreamControl getStreamControl()
			throws IchStreamNotRunningException, com.evsalor.reliant.customer.exception.IchNotSupportedException {
		// The field is set only in the constructor, so this reflects whether the native handle was
		// obtained then, not whether a stream is currently running.
		if (this.streamControl == null) {
			throw new IchStreamNotRunningException("Streaming not running.");
		}

		return this.streamControl;
	}

	@Override
	public ICatchIStreamPublish getStreamPublish()
			throws IchStreamNotRunningException, com.evsalor.reliant.customer.exception.IchNotSupportedException {
		// Same rule as getStreamControl: null only when the constructor failed to get a publish
		// handle.
		if (this.streamPublish == null) {
			throw new IchStreamNotRunningException("Streaming not running.");
		}

		return this.streamPublish;
	}

	@Override
	public ICatchIStreamStablization getStreamStablization()
			throws IchStreamNotRunningException, com.evsalor.reliant.customer.exception.IchNotSupportedException {
		// Same rule as getStreamControl: null only when the constructor failed to get a
		// stabilization handle.
		if (this.streamStablization == null) {
			throw new IchStreamNotRunningException("Streaming not running.");
		}

		return this.streamStablization;
	}

}
