/*
 * The object handed to the native event registration: native code calls eventNotify on it, and it
 * passes the event on to the customer's ICatchCameraListener.
 */
package com.evsalor.control.core.util.event;

import com.evsalor.control.customer.ICatchCameraListener;

public class CoreEventListener {
	private final ICatchCameraListener listener;

	public CoreEventListener(ICatchCameraListener listener) {
		this.listener = listener;
	}

	public void eventNotify(int eventID, int sessionID, long value) {
		listener.eventNotify(eventID, sessionID, value);
	}
}
