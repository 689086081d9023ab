/*
 * The object handed to the native pancam event registration: native code calls eventNotify on it,
 * and it passes the event on to the customer's ICatchIPancamListener.
 */
package com.evsalor.pancam.core.util.event;

import com.evsalor.pancam.customer.ICatchIPancamListener;

public class CoreEventListener {
	private final ICatchIPancamListener listener;

	public CoreEventListener(ICatchIPancamListener listener) {
		this.listener = listener;
	}

	public void eventNotify(int eventID, int sessionID, double value) {
		listener.eventNotify(eventID, sessionID, value);
	}
}
