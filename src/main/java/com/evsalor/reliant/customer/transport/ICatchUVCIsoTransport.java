/*
 * USB video class transport over isochronous endpoints, identified by the USB device's vendor and
 * product IDs and the file descriptor of its opened connection.
 */
package com.evsalor.reliant.customer.transport;

public class ICatchUVCIsoTransport implements ICatchITransport {
	private final int vendorID;
	private final int productID;
	private final int fileDescriptor;

	public ICatchUVCIsoTransport(int vendorID, int productID, int fileDescriptor) {
		this.vendorID = vendorID;
		this.productID = productID;
		this.fileDescriptor = fileDescriptor;
	}

	public int getVendorID() {
		return vendorID;
	}

	public int getProductID() {
		return productID;
	}

	public int getFileDescriptor() {
		return fileDescriptor;
	}
}
