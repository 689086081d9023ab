/*
 * Control of a running stream (audio, image size, snapshots, recording to a file). Implemented by
 * ICatchStreamControl.
 */
package com.evsalor.pancam.customer.stream;

import com.evsalor.reliant.customer.exception.IchAudioAlreadyDisabledException;
import com.evsalor.reliant.customer.exception.IchAudioAlreadyEnabledException;
import com.evsalor.reliant.customer.exception.IchImageSizeNotSpecifiedException;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchMuxerAlreadyStartedException;
import com.evsalor.reliant.customer.exception.IchMuxerNotStartedException;
import com.evsalor.reliant.customer.exception.IchMuxerStartFailedException;
import com.evsalor.reliant.customer.exception.IchNotSupportedException;
import com.evsalor.reliant.customer.exception.IchStreamNotRunningException;
import com.evsalor.reliant.customer.exception.IchTransportException;
import com.evsalor.reliant.customer.type.ICatchFrameBuffer;
import com.evsalor.reliant.customer.type.ICatchImageSize;
import java.util.List;

/**
 * A running stream holds three independent parts here: the audio switch, movie recording into a
 * muxer, and image size with snapshots. Most members declare IchStreamNotRunningException, so they
 * need a started stream; enableAudio and disableAudio are the only two that do not.
 */
public interface ICatchIStreamControl {
	/**
	 * Enabling twice or disabling twice is declared as an error (IchAudioAlreadyEnabledException
	 * and IchAudioAlreadyDisabledException) rather than ignored.
	 */
	boolean enableAudio() throws IchInvalidSessionException, IchAudioAlreadyEnabledException, IchTransportException, IchNotSupportedException;

	boolean disableAudio() throws IchInvalidSessionException, IchAudioAlreadyDisabledException, IchTransportException, IchNotSupportedException;

	/**
	 * Records into savePath; IchMuxerAlreadyStartedException is declared, so a second start needs
	 * a stopMovieRecord between them. The three-argument overload adds an enableHwCode flag.
	 */
	boolean startMovieRecord(String savePath, boolean enableAudio) throws IchInvalidSessionException, IchTransportException, IchStreamNotRunningException, IchMuxerAlreadyStartedException, IchMuxerStartFailedException;

	boolean startMovieRecord(String savePath, boolean enableAudio, boolean enableHwCode) throws IchInvalidSessionException, IchTransportException, IchStreamNotRunningException, IchMuxerAlreadyStartedException, IchMuxerStartFailedException;

	/**
	 * IchMuxerNotStartedException is declared here and on addMovieRecordInfo, so both need a
	 * recording that is running.
	 */
	boolean stopMovieRecord() throws IchInvalidSessionException, IchTransportException, IchStreamNotRunningException, IchMuxerNotStartedException;

	boolean addMovieRecordInfo(String metadata) throws IchInvalidSessionException, IchTransportException, IchStreamNotRunningException, IchMuxerNotStartedException;

	/**
	 * Returns a list of ICatchImageSize; IchNotSupportedException is declared for a stream that
	 * offers no size choice.
	 */
	List<ICatchImageSize> getSupportedImageSize() throws IchInvalidSessionException, IchTransportException, IchStreamNotRunningException, IchNotSupportedException;

	/**
	 * IchInvalidArgumentException is declared for a size the stream refuses.
	 */
	boolean setImageSize(ICatchImageSize size) throws IchInvalidSessionException, IchTransportException, IchStreamNotRunningException, IchInvalidArgumentException, IchNotSupportedException;

	boolean snapImage(ICatchFrameBuffer frameBuffer, int timeoutMs) throws IchInvalidSessionException, IchTransportException, IchStreamNotRunningException, IchImageSizeNotSpecifiedException, IchNotSupportedException;

	/**
	 * With useSetImageSize the snapshot uses the size from setImageSize, and
	 * IchImageSizeNotSpecifiedException is declared for when no size has been set. timeoutMs
	 * bounds the wait for the frame written into the caller's frameBuffer.
	 */
	boolean snapImage(ICatchFrameBuffer frameBuffer, boolean useSetImageSize, int timeoutMs) throws IchInvalidSessionException, IchTransportException, IchStreamNotRunningException, IchImageSizeNotSpecifiedException, IchNotSupportedException;
}
