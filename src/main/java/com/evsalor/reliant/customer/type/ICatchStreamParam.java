/*
 * What a preview stream is asked for. toString() is the text handed to the native preview start.
 */
package com.evsalor.reliant.customer.type;

public interface ICatchStreamParam {
	String getCmdLineParam();

	int getCodec();

	int getWidth();

	int getHeight();

	int getFrameRate();

	int getBitRate();

	int getTransportType();
}
