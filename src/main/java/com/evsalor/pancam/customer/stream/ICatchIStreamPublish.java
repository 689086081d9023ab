/*
 * Publishing a running stream to a live channel. Implemented by ICatchStreamPublish.
 */
package com.evsalor.pancam.customer.stream;

import com.evsalor.pancam.customer.type.ICatchGLCredential;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;
import com.evsalor.reliant.customer.exception.IchStreamNotRunningException;
import com.evsalor.reliant.customer.exception.IchStreamNotSupportException;
import com.evsalor.reliant.customer.exception.IchStreamPublishException;

public interface ICatchIStreamPublish {
	/**
	 * The URL is passed as a plain String, and the method declares IchStreamNotSupportException,
	 * as isStreamSupportPublish also does.
	 */
	boolean startPublishStreaming(String streamUrl) throws IchStreamNotRunningException, IchStreamNotSupportException, IchStreamPublishException;

	boolean stopPublishStreaming() throws IchInvalidArgumentException, IchStreamNotRunningException, IchStreamPublishException;

	boolean isStreamSupportPublish() throws IchStreamNotRunningException,IchStreamNotSupportException;

	/**
	 * The credential reaches native code as its toString() text; autoStart is passed along with
	 * the channel and video names.
	 */
	String createChannel(ICatchGLCredential credential, String channelName, String videoId, boolean autoStart);

	void deleteChannel();

	/**
	 * startLive and stopLive declare no checked exceptions, unlike startPublishStreaming and
	 * stopPublishStreaming.
	 */
	String startLive();

	void stopLive();
}
