/*
 * Connection settings of one transport (Wi-Fi or USB) that apply to every session over it: the
 * connection check, PTP timeouts, PTP/IP and socket I/O switches and PTP reconnection. Instances
 * come from ICatchCameraSession.getCameraConfig.
 */
package com.evsalor.control.customer;

public interface ICatchCameraConfig {
	boolean setConnectionCheckParam(int connTimeout, double timeout, int timeoutCount);

	boolean setConnectionCheckParam(int connTimeout);

	int getPtpTimeoutCheckCount();

	double getPtpTimeoutCheckIntervalInSecs();

	boolean enablePTPIP();

	boolean disablePTPIP();

	boolean enableSocketIO();

	boolean disableSocketIO();

	boolean enablePTPReconnection(boolean enable);
}
