/*
 * Assist functions of one transport. Like ICatchCameraConfigImpl it identifies the transport to the
 * native side by type, IP address, USB vendor/product ID and file descriptor, and passes these first
 * to every JCameraAssist call.
 */
package com.evsalor.control.core.feature;

import android.content.Context;

import com.evsalor.control.core.jni.JCameraAssist;
import com.evsalor.control.customer.ICatchCameraAssist;
import com.evsalor.control.customer.ICatchCameraSession;
import com.evsalor.control.customer.exception.IchCameraModeException;
import com.evsalor.control.customer.exception.IchDevicePropException;
import com.evsalor.reliant.customer.exception.IchDeviceException;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchNotSupportedException;
import com.evsalor.reliant.customer.exception.IchSocketException;
import com.evsalor.reliant.customer.exception.IchTimeOutException;
import com.evsalor.reliant.customer.transport.ICatchINETTransport;
import com.evsalor.reliant.customer.transport.ICatchITransport;
import com.evsalor.reliant.customer.transport.ICatchUVCBulkTransport;
import com.evsalor.reliant.customer.transport.ICatchUVCIsoTransport;
import com.evsalor.reliant.customer.transport.ICatchUsbScsiTransport;

public class ICatchCameraAssistImpl extends ICatchCameraAssist {
	/**
	 * Timeout passed by the simpleConfig overload that takes no timeout of its own; the other
	 * overloads use the caller's value.
	 */
	private static final int DEFAULT_CONFIG_TIMEOUT = 60;

	/**
	 * Transport code sent to the native side: 1 network, 2 UVC isochronous, 3 UVC bulk, 4 USB
	 * SCSI; any other transport leaves it at the int default 0.
	 */
	private int transportType;
	/**
	 * Set only for a network transport and null for every other one.
	 */
	private String ipAddr;
	/**
	 * This, productID and fileDescriptor are read only from an isochronous UVC transport; for the
	 * others they stay 0.
	 */
	private int vendorID;
	private int productID;
	private int fileDescriptor;

	/**
	 * All five identity fields are written only here, so every native call of this object sends
	 * the same values for its lifetime.
	 */
	public ICatchCameraAssistImpl(ICatchITransport transport) {
		// A null transport fails each instanceof test, so it is accepted and leaves type 0, a null
		// address and zero IDs.
		if (transport instanceof ICatchINETTransport) {
			transportType = 1;
			ipAddr = ((ICatchINETTransport) transport).getIpAddress();
		} else if (transport instanceof ICatchUVCIsoTransport) {
			transportType = 2;
			ICatchUVCIsoTransport iso = (ICatchUVCIsoTransport) transport;
			vendorID = iso.getVendorID();
			productID = iso.getProductID();
			fileDescriptor = iso.getFileDescriptor();
		} else if (transport instanceof ICatchUVCBulkTransport) {
			// Bulk and SCSI transports contribute only their type code; their IDs and descriptor
			// are not read.
			transportType = 3;
		} else if (transport instanceof ICatchUsbScsiTransport) {
			transportType = 4;
		}
	}

	@Override
	public boolean startDeviceScan() {
		return JCameraAssist.startDeviceScan_Jni(transportType, ipAddr, vendorID, productID, fileDescriptor);
	}

	@Override
	public boolean stopDeviceScan() {
		return JCameraAssist.stopDeviceScan_Jni(transportType, ipAddr, vendorID, productID, fileDescriptor);
	}

	@Override
	public boolean loadLibrary(Context context, String authorityPackageName, String libraryName) {
		// Only libraryName is used, and the context and package name are ignored;
		// System.loadLibrary maps a name such as "foo" to the platform file name, and a library
		// that cannot be found or linked gives false instead of an UnsatisfiedLinkError.
		try {
			System.loadLibrary(libraryName);
			return true;
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean wakeUpCamera(String uid) throws IchSocketException, IchInvalidArgumentException {
		return JCameraAssist.wakeUpCamera_Jni(transportType, ipAddr, vendorID, productID, fileDescriptor, uid);
	}

	@Override
	public boolean deviceInit(String uid) {
		return JCameraAssist.deviceInit_Jni(transportType, ipAddr, vendorID, productID, fileDescriptor, uid);
	}

	@Override
	public String simpleConfig(Context ctx, String ssid, String password, String uid, String deviceName)
			throws IchSocketException, IchTimeOutException, IchInvalidArgumentException {
		// Delegates with a null extraKey and DEFAULT_CONFIG_TIMEOUT.
		return simpleConfig(ctx, ssid, password, null, uid, deviceName, DEFAULT_CONFIG_TIMEOUT);
	}

	@Override
	public String simpleConfig(Context ctx, String ssid, String password, String uid, String deviceName, int timeout)
			throws IchSocketException, IchTimeOutException, IchInvalidArgumentException {
		// Delegates with a null extraKey and the caller's timeout.
		return simpleConfig(ctx, ssid, password, null, uid, deviceName, timeout);
	}

	/** Sends the Wi-Fi settings, then waits for the camera's answer (null when sending failed). */
	@Override
	public String simpleConfig(Context ctx, String ssid, String password, byte[] extraKey, String uid, String deviceName, int timeout)
			throws IchSocketException, IchTimeOutException, IchInvalidArgumentException {
		// The answer is fetched only after this send returns true; whatever the fetch returns goes
		// back to the caller unchanged.
		if (!JCameraAssist.simpleConfig_Jni(transportType, ipAddr, vendorID, productID, fileDescriptor,
				ssid, password, extraKey, deviceName, uid, timeout)) {
			return null;
		}
		return JCameraAssist.simpleConfigGet_Jni(transportType, ipAddr, vendorID, productID, fileDescriptor);
	}

	@Override
	public void notifyUpdateFw() {
		// The native call's outcome is not reported to the caller.
		JCameraAssist.notifyUpdateFw_Jni(transportType, ipAddr, vendorID, productID, fileDescriptor);
	}

	@Override
	public boolean simpleConfigCancel() {
		return JCameraAssist.simpleConfigCancel_Jni(transportType, ipAddr, vendorID, productID, fileDescriptor);
	}

	/** The session's ID goes in the update-mode slot so that the native side updates over that session. */
	@Override
	public boolean updateFw(ICatchCameraSession session, String path) throws IchInvalidSessionException, IchSocketException,
			IchCameraModeException, IchDevicePropException, IchTimeOutException, IchDeviceException, IchNotSupportedException {
		// A null session throws NullPointerException at getSessionID before the native side is
		// reached.
		return JCameraAssist.updateFw_Jni(transportType, ipAddr, vendorID, productID, fileDescriptor,
				session.getSessionID(), path);
	}
}
