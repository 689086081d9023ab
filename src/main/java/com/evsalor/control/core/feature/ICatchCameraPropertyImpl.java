/*
 * Property client of one session: each call goes to JCameraProperty with the session ID. The
 * native lists come as one comma-separated string and are split here; a null string (a failed
 * call) gives an empty list.
 */
package com.evsalor.control.core.feature;

import com.evsalor.control.core.jni.JCameraProperty;
import com.evsalor.control.customer.ICatchCameraProperty;
import com.evsalor.control.customer.exception.IchCameraModeException;
import com.evsalor.control.customer.exception.IchDevicePropException;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchSocketException;
import com.evsalor.reliant.customer.exception.IchTryAgainException;

import java.util.ArrayList;
import java.util.List;

public class ICatchCameraPropertyImpl implements ICatchCameraProperty {
	private final int sessionID;

	public ICatchCameraPropertyImpl(int sessionID) {
		this.sessionID = sessionID;
	}

	@Override
	public int getCurrentPropertyValue(int propertyId) throws IchInvalidSessionException, IchSocketException,
			IchCameraModeException, IchDevicePropException, IchTryAgainException {
		// Numeric getter only; string-valued properties go through getCurrentStringPropertyValue,
		// which calls a separate native function.
		return JCameraProperty.getCurrentNumericPropertyValue_Jni(sessionID, propertyId);
	}

	@Override
	public String getCurrentStringPropertyValue(int propertyId)
			throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException {
		// Returns the native string unchanged; no null check is made here.
		return JCameraProperty.getCurrentStringPropertyValue_Jni(sessionID, propertyId);
	}

	@Override
	public boolean setPropertyValue(int propertyId, int value)
			throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException {
		return JCameraProperty.setNumericPropertyValue_Jni(sessionID, propertyId, value);
	}

	@Override
	public boolean setStringPropertyValue(int propertyId, String value)
			throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException {
		return JCameraProperty.setStringPropertyValue_Jni(sessionID, propertyId, value);
	}

	@Override
	public List<Integer> getSupportedPropertyValues(int propertyId)
			throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException {
		// Same splitting as the other lists: "10, 20" gives [10, 20] after trimming.
		return toIntList(JCameraProperty.getSupportedNumericPropertyValues_Jni(sessionID, propertyId));
	}

	@Override
	public List<String> getSupportedVideoSizes()
			throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException {
		// Sizes stay strings and are not trimmed, so an item after ", " keeps its leading space.
		return toStringList(JCameraProperty.getSupportedVideoSizes_Jni(sessionID));
	}

	@Override
	public List<Integer> getSupportedTimeLapseDurations()
			throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException {
		return toIntList(JCameraProperty.getSupportedTimeLapseDurations_Jni(sessionID));
	}

	@Override
	public List<Integer> getSupportedProperties()
			throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException {
		// Reads the capability list from getSupportedCapabilities_Jni, not the values of one
		// property.
		return toIntList(JCameraProperty.getSupportedCapabilities_Jni(sessionID));
	}

	@Override
	public String getCurrentStreamingInfo()
			throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException {
		return JCameraProperty.getCurrentStreamingInfo_Jni(sessionID);
	}

	@Override
	public boolean checkCameraCapabilities(int propertyId)
			throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException {
		// Answers through the native side for one property ID; nothing is cached here.
		return JCameraProperty.checkCameraCapabilities_Jni(sessionID, propertyId);
	}

	/**
	 * Inner empty items stay, but String.split drops trailing ones: "1,,2" gives ["1", "", "2"]
	 * and "1,2," gives ["1", "2"].
	 */
	static List<String> toStringList(String values) {
		List<String> list = new ArrayList<String>();
		// The isEmpty test is needed: "".split(",") returns one empty item, which would otherwise
		// end up in the list.
		if (values != null && !values.isEmpty()) {
			for (String v : values.split(",")) {
				list.add(v);
			}
		}
		return list;
	}

	/**
	 * Also used by getSupportedModes in ICatchCameraControlImpl, through package access.
	 */
	static List<Integer> toIntList(String values) {
		List<Integer> list = new ArrayList<Integer>();
		for (String v : toStringList(values)) {
			// Trims first, so " 3" parses as 3; an empty or non-numeric item, as in "1,,2", makes
			// Integer.parseInt throw NumberFormatException, which is unchecked and leaves the
			// method with no list.
			list.add(Integer.parseInt(v.trim()));
		}
		return list;
	}
}
