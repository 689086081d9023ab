/*
 * Declares the camera assist API. Static helpers register and remove ICatchCameraListener
 * callbacks for a session through the native JCameraAssist layer. Abstract methods cover device
 * scanning, library loading, wake-up, Wi-Fi simple configuration and firmware update. Concrete
 * instances come from ICatchCameraSession.getCameraAssist, which asks the singleton factory for
 * one matching the given transport.
 */
package com.evsalor.control.customer;

import android.content.Context;

import com.evsalor.control.core.jni.JCameraAssist;
import com.evsalor.control.core.util.event.CoreEventListener;
import com.evsalor.control.customer.exception.IchCameraModeException;
import com.evsalor.control.customer.exception.IchDevicePropException;
import com.evsalor.reliant.customer.exception.IchDeviceException;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchListenerExistsException;
import com.evsalor.reliant.customer.exception.IchListenerNotExistsException;
import com.evsalor.reliant.customer.exception.IchNotSupportedException;
import com.evsalor.reliant.customer.exception.IchSocketException;
import com.evsalor.reliant.customer.exception.IchTimeOutException;

public abstract class ICatchCameraAssist {

	/**
	 * Wraps the listener in a CoreEventListener for the native side and keys it by
	 * listener.hashCode(); this two-argument form always passes isSync as false. A null listener
	 * throws before the native call is reached, because the arguments are evaluated first.
	 */
	public static boolean addEventListener(int sessionID, ICatchCameraListener listener) throws IchListenerExistsException {
		return JCameraAssist.addEventListener_Jni(sessionID, new CoreEventListener(listener), listener.hashCode(), false);
	}

	/**
	 * Removal sends only the hash code and builds no CoreEventListener. It must therefore be
	 * called with the same listener object that was registered, or one whose hashCode is equal.
	 */
	public static boolean delEventListener(int sessionID, ICatchCameraListener listener) throws IchListenerNotExistsException {
		return JCameraAssist.removeEventListener_Jni(sessionID, listener.hashCode(), false);
	}
	
	/**
	 * Identical to the two-argument form except that the caller's isSync value is passed through
	 * to the native registration.
	 */
	public static boolean addEventListener(int sessionID, ICatchCameraListener listener, boolean isSync) throws IchListenerExistsException {
		return JCameraAssist.addEventListener_Jni(sessionID, new CoreEventListener(listener), listener.hashCode(), isSync);
	}

	public static boolean delEventListener(int sessionID, ICatchCameraListener listener, boolean isSync) throws IchListenerNotExistsException {
		return JCameraAssist.removeEventListener_Jni(sessionID, listener.hashCode(), isSync);
	}

	public abstract boolean startDeviceScan();

	public abstract boolean stopDeviceScan();
	
	public abstract boolean loadLibrary(Context context, String authorityPackageName, String libraryName); 

	/**
	 * @Title: wakeUpCamera
	 * @Description: wake up camera with uid string
	 * @param uid
	 * @return return true if camera wakeUp successfully.
	 * @throws IchSocketException
	 * @throws IchInvalidArgumentException
	 */
	public abstract boolean wakeUpCamera(String uid) throws IchSocketException, IchInvalidArgumentException;

	/**
	 * @Title: deviceInit
	 */
	public abstract boolean deviceInit(String uid);

	public abstract String simpleConfig(Context ctx, String ssid, String password, String uid, String deviceName)
			throws IchSocketException, IchTimeOutException, IchInvalidArgumentException;
	
	public abstract String simpleConfig(Context ctx, String ssid, String password, String uid, String deviceName, int timeout)
			throws IchSocketException, IchTimeOutException, IchInvalidArgumentException;

	/**
	 * The widest simpleConfig overload adds an extraKey byte array after the password. The other
	 * two overloads take the same leading arguments without it, and one of them also has no
	 * timeout.
	 */
	public abstract String simpleConfig(Context ctx, String ssid, String password,byte[] extraKey, String uid, String deviceName, int timeout)
			throws IchSocketException, IchTimeOutException, IchInvalidArgumentException;

	public abstract void notifyUpdateFw();

	public abstract boolean simpleConfigCancel();
	
	public abstract boolean updateFw(ICatchCameraSession session, String path) throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException, IchTimeOutException, IchDeviceException, IchNotSupportedException;

}
