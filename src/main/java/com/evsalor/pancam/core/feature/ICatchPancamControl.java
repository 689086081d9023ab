/*
 * The pancam control client of one session; it only remembers the session it belongs to.
 */
package com.evsalor.pancam.core.feature;

import com.evsalor.pancam.customer.ICatchIPancamControl;

public class ICatchPancamControl implements ICatchIPancamControl {
	private final int sessionID;

	public ICatchPancamControl(int sessionID) {
		this.sessionID = sessionID;
	}
}
