/*
 * Receives stream events of a pancam session (registered with ICatchPancamSession.addEventListener).
 */
package com.evsalor.pancam.customer;

public interface ICatchIPancamListener {
	/**
	 * @param eventID   the native event code
	 * @param sessionID the session the event belongs to
	 * @param value     event data, e.g. a playback position in seconds; 0 when the event has none
	 */
	void eventNotify(int eventID, int sessionID, double value);
}
