/*
 * Owns one native camera session. The constructor allocates a session ID, prepareSession binds it
 * to a transport and builds the info, state, control, property and playback clients around that
 * ID, and destroySession releases it. The client getters only return objects after prepareSession
 * has returned true; until then the client fields stay null. Static helpers hand out config and
 * assist objects from the singleton factory without needing a session.
 */
package com.evsalor.control.customer;

import com.evsalor.control.core.feature.ICatchCameraControlImpl;
import com.evsalor.control.core.feature.ICatchCameraInfoImpl;
import com.evsalor.control.core.feature.ICatchCameraPlaybackImpl;
import com.evsalor.control.core.feature.ICatchCameraPropertyImpl;
import com.evsalor.control.core.feature.ICatchCameraStateImpl;
import com.evsalor.control.core.feature.ICatchSingletonFactory;
import com.evsalor.control.core.jni.JCameraSession;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchTransportException;
import com.evsalor.reliant.customer.transport.ICatchINETTransport;
import com.evsalor.reliant.customer.transport.ICatchITransport;
import com.evsalor.reliant.customer.transport.ICatchUVCBulkTransport;
import com.evsalor.reliant.customer.transport.ICatchUVCIsoTransport;
import com.evsalor.reliant.customer.transport.ICatchUsbScsiTransport;

public class ICatchCameraSession {

	private int sessionID;
	private ICatchCameraInfo infoClient;
	private ICatchCameraState stateClient;
	private ICatchCameraControl controlClient;
	private ICatchCameraProperty propertyClient;
	private ICatchCameraPlayback playbackClient;

	public static ICatchCameraConfig getCameraConfig(ICatchITransport transport) throws IchInvalidArgumentException {
		return ICatchSingletonFactory.getInstance().getCameraConfig(transport);
	}
	
	public static ICatchCameraAssist getCameraAssist(ICatchITransport transport) throws IchInvalidArgumentException {
		return ICatchSingletonFactory.getInstance().getCameraAssist(transport);
	}

	public static ICatchCameraSession createSession() {
		return new ICatchCameraSession();
	}

	/**
	 * The native call runs on every construction, including through createSession, so each object
	 * holds its own session ID. A negative ID makes checkSession reject later calls.
	 */
	public ICatchCameraSession() {
		sessionID = JCameraSession.createJniSession_Jni();
	}
	
	@Deprecated
	public int getSessionID() {
		return sessionID;
	}

	/**
	 * Each transport type maps to a different native prepare call, and a negative native result
	 * returns false before any client is created. A null or unrecognized transport fails every
	 * instanceof test and throws IchTransportException with the transport in the message.
	 */
	public boolean prepareSession(ICatchITransport transport) throws IchTransportException {
		if (transport instanceof ICatchINETTransport) {
			ICatchINETTransport iNET = (ICatchINETTransport)transport;
			String ipAddress = iNET.getIpAddress();
			
			int ret = JCameraSession.prepareSession_Jni(sessionID, ipAddress, "", "");
			if (ret < 0) {
				return false;
			}	
		} else if (transport instanceof ICatchUVCBulkTransport) {
			// The bulk and USB SCSI branches pass identical arguments: true with -1 for vendor ID,
			// product ID and file descriptor. The isochronous branch passes false with the real
			// values from its transport.
			int ret = JCameraSession.prepareSession_Jni(sessionID, true, -1, -1, -1);
			if (ret < 0) {
				return false;
			}
		} else if (transport instanceof ICatchUVCIsoTransport) {
			ICatchUVCIsoTransport uvc = (ICatchUVCIsoTransport)transport;
			int ret = JCameraSession.prepareSession_Jni(sessionID, false, uvc.getVendorID(), uvc.getProductID(), uvc.getFileDescriptor());
			if (ret < 0) {
				return false;
			}
		} else if (transport instanceof ICatchUsbScsiTransport) {
			int ret = JCameraSession.prepareSession_Jni(sessionID, true, -1, -1, -1);
			if (ret < 0) {
				return false;
			}
		} else {
			throw new IchTransportException("Transport not supported [" + transport + "]");
		}

		// Clients are rebuilt on every successful call, so a repeated prepareSession replaces the
		// earlier client objects. Only the control client also receives the transport.
		infoClient = new ICatchCameraInfoImpl(sessionID);
		stateClient = new ICatchCameraStateImpl(sessionID);
		controlClient = new ICatchCameraControlImpl(sessionID, transport);
		propertyClient = new ICatchCameraPropertyImpl(sessionID);
		playbackClient = new ICatchCameraPlaybackImpl(sessionID);
		return true;
	}

	public boolean destroySession() throws IchInvalidSessionException {
		// A negative ID is treated as already gone and reports true without any native call.
		if (sessionID < 0) {
			return true;
		}
		boolean ret = JCameraSession.destroySession_Jni(sessionID);
		if (ret) {
			sessionID = -1;
		}
		return ret;
	}

	public boolean checkConnection() throws IchInvalidSessionException {
		checkSession();
		return JCameraSession.checkConnection_Jni(sessionID);
	}

	public ICatchCameraInfo getInfoClient() throws IchInvalidSessionException {
		checkSession();
		return infoClient;
	}

	public ICatchCameraState getStateClient() throws IchInvalidSessionException {
		checkSession();
		return stateClient;
	}

	public ICatchCameraControl getControlClient() throws IchInvalidSessionException {
		checkSession();
		return controlClient;
	}

	public ICatchCameraProperty getPropertyClient() throws IchInvalidSessionException {
		checkSession();
		return propertyClient;
	}

	public ICatchCameraPlayback getPlaybackClient() throws IchInvalidSessionException {
		checkSession();
		return playbackClient;
	}
	
	/**
	 * Only the sign of the ID is checked. A session that was never prepared passes, and its
	 * getters then return null.
	 */
	private void checkSession() throws IchInvalidSessionException {
		if (sessionID < 0) {
			throw new IchInvalidSessionException();
		}	
	}
}
