/*
 * A byte-array property value and how many of its bytes are data, for
 * JCameraProperty.setByteArrayPropertyValue_Jni.
 */
package com.evsalor.control.customer.type;

public class ICatchCamByteArray {
	private final byte[] value;
	private final int dataSize;

	public ICatchCamByteArray(byte[] value, int dataSize) {
		this.value = value;
		this.dataSize = dataSize;
	}

	public byte[] getValue() {
		return value;
	}

	public int getDataSize() {
		return dataSize;
	}
}
