package com.evsalor.pancam.customer;

import com.evsalor.pancam.core.jni.JPancamInfo;
import com.evsalor.pancam.core.util.VrLogger;

/**
 * The <code>PancamInfo</code> class provides information of pancam.
 */
public final class ICatchPancamInfo {

	private int sessionID;

	/**
	 * New a <code>PancamInfo</code>.
	 * 
	 * @param sessionID
	 *            the id of session.
	 */
	protected ICatchPancamInfo(int sessionID) {
		this.sessionID = sessionID;
		VrLogger.logI("info", "sessionID: " + sessionID);
	}

	/**
	 * Gets the SDK version.
	 * 
	 * @return the SDK version.
	 */
	public static String getSDKVersion() {
		return JPancamInfo.getSDKVersion_Jni();
	}
}
