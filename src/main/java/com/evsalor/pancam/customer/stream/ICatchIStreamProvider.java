/*
 * Encoded frames and formats of a running stream for the app's own decoder. Implemented by
 * ICatchStreamProvider.
 */
package com.evsalor.pancam.customer.stream;

import com.evsalor.reliant.customer.exception.IchAudioStreamClosedException;
import com.evsalor.reliant.customer.exception.IchBufferTooSmallException;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchPbStreamPausedException;
import com.evsalor.reliant.customer.exception.IchStreamNotRunningException;
import com.evsalor.reliant.customer.exception.IchTransportException;
import com.evsalor.reliant.customer.exception.IchTryAgainException;
import com.evsalor.reliant.customer.exception.IchVideoStreamClosedException;
import com.evsalor.reliant.customer.type.ICatchAudioFormat;
import com.evsalor.reliant.customer.type.ICatchFrameBuffer;
import com.evsalor.reliant.customer.type.ICatchVideoFormat;
import java.util.List;

/**
 * Every method declares checked SDK exceptions, so each caller must catch or rethrow them; all six
 * stream and format queries list IchStreamNotRunningException.
 */
public interface ICatchIStreamProvider {
	boolean containsVideoStream() throws IchTransportException, IchInvalidSessionException, IchStreamNotRunningException;

	/**
	 * Takes no index, like containsVideoStream, and declares the same three checked exceptions in
	 * a different order.
	 */
	boolean containsAudioStream() throws IchTransportException, IchInvalidSessionException, IchStreamNotRunningException;

	ICatchVideoFormat getVideoFormat() throws IchInvalidSessionException, IchStreamNotRunningException, IchTransportException;

	/**
	 * Returns a List, where getVideoFormat returns one ICatchVideoFormat; each format carries the
	 * csd-0/csd-1 blocks a decoder needs.
	 */
	List<ICatchVideoFormat> getVideoFormats() throws IchInvalidSessionException, IchStreamNotRunningException, IchTransportException;

	ICatchAudioFormat getAudioFormat() throws IchInvalidSessionException, IchStreamNotRunningException, IchTransportException;

	/**
	 * The list counterpart of getAudioFormat, with the same three checked exceptions.
	 */
	List<ICatchAudioFormat> getAudioFormats() throws IchInvalidSessionException, IchStreamNotRunningException, IchTransportException;

	/**
	 * Fills the caller-owned frameBuffer: afterwards frameSize holds the number of bytes written
	 * into its array and presentationTime the frame time in seconds. The array is final in
	 * ICatchFrameBuffer, so the caller fixes its size up front, and IchBufferTooSmallException and
	 * IchTryAgainException are declared next to the boolean result.
	 */
	boolean getNextVideoFrame(ICatchFrameBuffer frameBuffer) throws IchTransportException, IchVideoStreamClosedException, IchStreamNotRunningException, IchTryAgainException, IchInvalidSessionException, IchBufferTooSmallException, IchPbStreamPausedException;

	/**
	 * Adds a cameraIndex argument; the frameBuffer is filled and the exceptions declared as in the
	 * one-argument form.
	 */
	boolean getNextVideoFrame(int cameraIndex,ICatchFrameBuffer frameBuffer) throws IchTransportException, IchVideoStreamClosedException, IchStreamNotRunningException, IchTryAgainException, IchInvalidSessionException, IchBufferTooSmallException, IchPbStreamPausedException;

	/**
	 * Audio counterpart of getNextVideoFrame, with IchAudioStreamClosedException in place of the
	 * video-closed error; frameSize and presentationTime are set the same way.
	 */
	boolean getNextAudioFrame(ICatchFrameBuffer frameBuffer) throws IchTransportException, IchAudioStreamClosedException, IchStreamNotRunningException, IchTryAgainException, IchInvalidSessionException, IchBufferTooSmallException, IchPbStreamPausedException;

	/**
	 * Adds a cameraIndex argument to the audio read, with the same buffer contract.
	 */
	boolean getNextAudioFrame(int cameraIndex, ICatchFrameBuffer frameBuffer) throws IchTransportException, IchAudioStreamClosedException, IchStreamNotRunningException, IchTryAgainException, IchInvalidSessionException, IchBufferTooSmallException, IchPbStreamPausedException;
}
