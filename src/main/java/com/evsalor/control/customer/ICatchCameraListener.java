/*
 * Receives camera events of a session (IDs in type.ICatchCamEventID: SD card, video on/off,
 * capture, disconnection, ...). Registered through ICatchCameraAssist.addEventListener or the
 * control client.
 */
package com.evsalor.control.customer;

public interface ICatchCameraListener {
	/**
	 * @param eventID   one of ICatchCamEventID
	 * @param sessionID the session the event belongs to
	 * @param value     event data, e.g. the handle of an added file; 0 when the event has none
	 */
	void eventNotify(int eventID, int sessionID, long value);
}
