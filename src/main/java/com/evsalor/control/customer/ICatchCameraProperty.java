/*
 * Camera settings of a session, addressed by numeric property ID, with numeric or string values,
 * plus the supported-value lists, the supported-property list, capability checks and the current
 * streaming info. From ICatchCameraSession.getPropertyClient.
 */
package com.evsalor.control.customer;

import com.evsalor.control.customer.exception.IchCameraModeException;
import com.evsalor.control.customer.exception.IchDevicePropException;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchSocketException;
import com.evsalor.reliant.customer.exception.IchTryAgainException;

import java.util.List;

/**
 * Settings are addressed by an int propertyId throughout, with separate get and set pairs for int
 * and String values. Every method declares the session, socket, camera-mode and device-property
 * exceptions.
 */
public interface ICatchCameraProperty {
	/**
	 * This is the only method here that also declares IchTryAgainException, so callers of the
	 * other methods are never required to handle it.
	 */
	int getCurrentPropertyValue(int propertyId) throws IchInvalidSessionException, IchSocketException,
			IchCameraModeException, IchDevicePropException, IchTryAgainException;

	String getCurrentStringPropertyValue(int propertyId)
			throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException;

	/**
	 * Answers a boolean in addition to the declared exceptions, so a failed set can show up either
	 * as false or as a thrown exception.
	 */
	boolean setPropertyValue(int propertyId, int value)
			throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException;

	boolean setStringPropertyValue(int propertyId, String value)
			throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException;

	/**
	 * Takes a propertyId and answers Integer values. getSupportedVideoSizes and
	 * getSupportedTimeLapseDurations below take no ID: the first answers String values and the
	 * second Integer values.
	 */
	List<Integer> getSupportedPropertyValues(int propertyId)
			throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException;

	List<String> getSupportedVideoSizes()
			throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException;

	List<Integer> getSupportedTimeLapseDurations()
			throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException;

	/**
	 * Takes no argument and answers a list of Integer values.
	 */
	List<Integer> getSupportedProperties()
			throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException;

	String getCurrentStreamingInfo()
			throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException;

	/**
	 * Takes a property ID and answers a boolean; it declares the same four exceptions as the other
	 * methods here.
	 */
	boolean checkCameraCapabilities(int propertyId)
			throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException;
}
