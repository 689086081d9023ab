package com.evsalor.pancam.customer;

import android.os.Build;

import com.evsalor.pancam.core.feature.ICatchPancamControl;
import com.evsalor.pancam.core.feature.ICatchPancamImage;
import com.evsalor.pancam.core.feature.ICatchPancamPreview;
import com.evsalor.pancam.core.feature.ICatchPancamVideoPlayback;
import com.evsalor.pancam.core.jni.JPancamSession;
import com.evsalor.pancam.core.util.VrLogger;
import com.evsalor.pancam.core.util.event.CoreEventListener;
import com.evsalor.pancam.customer.type.ICatchGLColor;
import com.evsalor.pancam.customer.type.ICatchGLDisplayPPI;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchListenerExistsException;
import com.evsalor.reliant.customer.exception.IchListenerNotExistsException;
import com.evsalor.reliant.customer.exception.IchTransportException;
import com.evsalor.reliant.customer.transport.ICatchINETTransport;
import com.evsalor.reliant.customer.transport.ICatchITransport;
import com.evsalor.reliant.customer.transport.ICatchUVCBulkTransport;
import com.evsalor.reliant.customer.transport.ICatchUVCIsoTransport;
import com.evsalor.reliant.customer.transport.ICatchUsbScsiTransport;

/**
 * <code>ICatchPancamSession</code> represents session of pancam, which controls connection of the device.
 */
public final class ICatchPancamSession {

	private int sessionID;

	private ICatchPancamInfo info;
	private ICatchIPancamControl control;
	private ICatchPancamImage image;
	private ICatchPancamPreview preview;
	private ICatchPancamVideoPlayback videoPlayback;


	private ICatchPancamSession() {
		sessionID = JPancamSession.createSession_Jni();
	}

	public static ICatchPancamSession createSession() {
		return new ICatchPancamSession();
	}

	/**
	 * Get id of the session.
	 *
	 * @return id of the session.
	 */
	@Deprecated
	public int getSessionID() {
		return sessionID;
	}

	/**
	 * Add custom listener to session.
	 *
	 * @param sessionID the id of session.
	 * @param listener  the custom listener.
	 * @return <code>true</code> on success, <code>false</code> otherwise.
	 * @throws IchListenerExistsException throws <code>IchListenerExistsException</code> if listener exists.
	 */
	public static boolean addEventListener(int sessionID, ICatchIPancamListener listener, boolean volatileListener)
			throws IchListenerExistsException {
		return JPancamSession.addEventListener_Jni(sessionID, new CoreEventListener(listener), listener.hashCode(), volatileListener);
	}

	/**
	 * Remove custom listener from session.
	 *
	 * @param sessionID the id of session.
	 * @param listener  the custom listener.
	 * @return <code>true</code> on success, <code>false</code> otherwise.
	 * @throws IchListenerNotExistsException throws <code>IchListenerNotExistsException</code> if listener not exists.
	 */
	public static boolean delEventListener(int sessionID, ICatchIPancamListener listener, boolean volatileListener)
			throws IchListenerNotExistsException {
		return JPancamSession.removeEventListener_Jni(sessionID, listener.hashCode(), volatileListener);
	}

	@Override
	public void finalize() {
		try {
			super.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		JPancamSession.deleteSession_Jni(sessionID);
	}

	/**
	 * Prepare session.
	 */
	public boolean prepareSession(ICatchITransport transport, ICatchGLColor color, ICatchGLDisplayPPI ppi)
			throws IchTransportException {
		VrLogger.logI("SystemInfo", "Model: " + Build.MODEL);
		VrLogger.logI("SystemInfo", "API level: " + Build.VERSION.SDK_INT);
		VrLogger.logI("SystemInfo", "Android version: " + Build.VERSION.RELEASE);
		if (transport instanceof ICatchINETTransport) {
			ICatchINETTransport inetTransport = (ICatchINETTransport) transport;
			String ip = inetTransport.getIpAddress();
			String localIpAddress = inetTransport.getLocalIpAddress();
			if (!JPancamSession.prepareSession_Jni(sessionID, ip, localIpAddress, color, ppi)) {
				return false;
			}
		} else if (transport instanceof ICatchUVCBulkTransport) {
			if (!JPancamSession.prepareSession_Jni(sessionID, true, -1, -1, -1, color, ppi)) {
				return false;
			}
		} else if (transport instanceof ICatchUVCIsoTransport) {
			ICatchUVCIsoTransport isoTransport = (ICatchUVCIsoTransport) transport;
			if (!JPancamSession.prepareSession_Jni(sessionID, false, isoTransport.getVendorID(), isoTransport.getProductID(), isoTransport.getFileDescriptor(), color, ppi)) {
				return false;
			}
		} else if (transport instanceof ICatchUsbScsiTransport) {
			if (!JPancamSession.prepareSession_Jni(sessionID, true, -1, -1, -1, color, ppi)) {
				return false;
			}
		} else {
			throw new IchTransportException("Transport not supported [" + transport + "]");
		}
		info = new ICatchPancamInfo(sessionID);
		control = new ICatchPancamControl(sessionID);
		image = new ICatchPancamImage(sessionID);
		preview = new ICatchPancamPreview(sessionID, transport);
		videoPlayback = new ICatchPancamVideoPlayback(sessionID,transport);
		return true;
	}

	/**
	 * Destroy session.
	 *
	 * @return true.
	 * @throws IchInvalidSessionException throws <code>IchInvalidSessionException</code> if invalid session.
	 */
	public boolean destroySession() throws IchInvalidSessionException {
		info = null;
		control = null;
		if (image != null) {
			image.releaseResource();
			image = null;
		}
		if (preview != null) {
			preview.releaseResource();
			preview = null;
		}
		if (videoPlayback != null) {
			videoPlayback.releaseResource();
			videoPlayback = null;
		}
		JPancamSession.destroySession_Jni(sessionID);
		return true;
	}

	/**
	 * Get the <code>PancamInfo</code> of session.
	 *
	 * @return the <code>PancamInfo</code>
	 */
	public ICatchPancamInfo getInfo() {
		return info;
	}

	/**
	 * Get the <code>PancamControl</code> of session.
	 *
	 * @return the <code>PancamControl</code>
	 */
	public ICatchIPancamControl getControl() {
		return control;
	}

	/**
	 * Get the <code>PancamImage</code> of session.
	 *
	 * @return the <code>PancamImage</code>
	 */
	public ICatchIPancamImage getImage() {
		return image;
	}

	/**
	 * Get the <code> PancamPreview </code> of session.
	 *
	 * @return the <code>PancamPreview</code>
	 */
	public ICatchIPancamPreview getPreview() {
		return preview;
	}

	/**
	 * Get the <code> PancamVideoPlayback </code> of session.
	 *
	 * @return the <code>PancamVideoPlayback</code>
	 */
	public ICatchIPancamVideoPlayback getVideoPlayback() {
			return videoPlayback;
	}
}
