/*
 * Wi-Fi transport: the camera's IP address and the phone's own address on that network.
 */
package com.evsalor.reliant.customer.transport;

public class ICatchINETTransport implements ICatchITransport {
	private final String ipAddress;
	private final String localIpAddress;

	public ICatchINETTransport(String ipAddress, String localIpAddress) {
		this.ipAddress = ipAddress;
		this.localIpAddress = localIpAddress;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public String getLocalIpAddress() {
		return localIpAddress;
	}

	@Override
	public String toString() {
		return "NET " + ipAddress + " (local " + localIpAddress + ")";
	}
}
