/*
 * Pulls stream metadata and frames out of a native stream provider. Format queries return whatever
 * JStreamProvider builds. The frame methods have native code fill the caller's buffer, then decode
 * the returned info into a PartialFrameInfo and copy its frame size and presentation time onto the
 * buffer. Overloads without a camera index use 0, and the single-format getters pass a fixed 0 as
 * well. The handle is removed by releaseResource, or by finalize when the object is collected.
 */
package com.evsalor.pancam.core.feature.stream;

import com.evsalor.pancam.core.jni.JStreamProvider;
import com.evsalor.pancam.core.jni.extractor.DataTypeUtil;
import com.evsalor.pancam.core.jni.extractor.PartialFrameInfo;
import com.evsalor.pancam.customer.stream.ICatchIStreamProvider;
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

public class ICatchStreamProvider implements ICatchIStreamProvider {

    /**
     * Native stream-provider handle used by every JStreamProvider call.
     */
    private int streamProviderID;

    public ICatchStreamProvider(int streamProviderID) {
        this.streamProviderID = streamProviderID;
    }

    /**
     * A failure in the superclass finalizer is only printed; the provider is removed either way.
     */
    @Override
    public void finalize() {
        try {
            super.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        JStreamProvider.removeStreamProvider_Jni(streamProviderID);
    }

    public void releaseResource() {
        JStreamProvider.removeStreamProvider_Jni(streamProviderID);
    }

    /**
     * Returns the native answer for video; containsAudioStream below asks the same question for
     * audio.
     */
    public boolean containsVideoStream() throws IchTransportException, IchInvalidSessionException, IchStreamNotRunningException {

        boolean flag = false;

        flag = JStreamProvider.containsVideoStream_Jni(this.streamProviderID);

        return flag;
    }

    public boolean containsAudioStream() throws IchTransportException,
            IchInvalidSessionException, IchStreamNotRunningException {

        boolean flag = false;
        flag = JStreamProvider.containsAudioStream_Jni(this.streamProviderID);
        return flag;
    }

    /**
     * Passes a fixed 0 alongside the handle, the same default the frame overloads use for
     * cameraIndex. getVideoFormats returns the whole list.
     */
    public ICatchVideoFormat getVideoFormat()
            throws IchInvalidSessionException, IchStreamNotRunningException,
            IchTransportException {

        ICatchVideoFormat videoFormat = null;
        videoFormat = JStreamProvider.getVideoFormat_Jni(this.streamProviderID,0);
        return videoFormat;
    }

    /**
     * The list comes straight from native code, with no copy and no null check.
     */
    public List<ICatchVideoFormat> getVideoFormats() throws IchInvalidSessionException, IchStreamNotRunningException, IchTransportException {

        List<ICatchVideoFormat> videoFormats = null;

        videoFormats = JStreamProvider.getVideoFormats_Jni(this.streamProviderID);

        return videoFormats;
    }

    /**
     * Audio counterpart of getVideoFormat, also passing a fixed 0.
     */
    public ICatchAudioFormat getAudioFormat() throws IchInvalidSessionException, IchStreamNotRunningException, IchTransportException {

        ICatchAudioFormat audioFormat = null;

        audioFormat = JStreamProvider.getAudioFormat_Jni(this.streamProviderID,0);

        return audioFormat;
    }

    public List<ICatchAudioFormat> getAudioFormats() throws IchInvalidSessionException, IchStreamNotRunningException, IchTransportException {

        List<ICatchAudioFormat> audioFormats = null;

        audioFormats = JStreamProvider.getAudioFormats_Jni(this.streamProviderID);

        return audioFormats;
    }

    /**
     * Shortcut for camera index 0.
     */
    public boolean getNextVideoFrame(ICatchFrameBuffer frameBuffer) throws IchTransportException, IchVideoStreamClosedException, IchStreamNotRunningException, IchTryAgainException, IchInvalidSessionException, IchBufferTooSmallException, IchPbStreamPausedException {
        return getNextVideoFrame(0, frameBuffer);
    }

    /**
     * Native code writes the frame bytes into frameBuffer.getBuffer(), and its return value is
     * converted by DataTypeUtil into a PartialFrameInfo. Only a non-null result with a size above
     * 0 updates the buffer's frame size and presentation time and returns true. For example, size
     * 4096 sets 4096 and returns true. A null result or size 0 returns false and leaves both
     * fields as they were.
     */
    public boolean getNextVideoFrame(int cameraIndex,ICatchFrameBuffer frameBuffer) throws IchTransportException, IchVideoStreamClosedException, IchStreamNotRunningException, IchTryAgainException, IchInvalidSessionException, IchBufferTooSmallException, IchPbStreamPausedException {
        PartialFrameInfo fi = DataTypeUtil.toPartialFrameInfo(JStreamProvider.getNextVideoFrame_Jni(this.streamProviderID, cameraIndex, frameBuffer.getBuffer()));
        if (fi != null && fi.getFrameSize() > 0) {
            frameBuffer.setFrameSize(fi.getFrameSize());
            frameBuffer.setPresentationTime(fi.getPresentationTime());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shortcut for camera index 0.
     */
    public boolean getNextAudioFrame(ICatchFrameBuffer frameBuffer) throws IchTransportException, IchAudioStreamClosedException, IchStreamNotRunningException, IchTryAgainException, IchInvalidSessionException, IchBufferTooSmallException, IchPbStreamPausedException {
        return getNextAudioFrame(0, frameBuffer);
    }

    /**
     * Same path as getNextVideoFrame, using the audio native call. A result of size 0 or null
     * returns false and leaves the buffer's fields untouched.
     */
    @Override
    public boolean getNextAudioFrame(int cameraIndex, ICatchFrameBuffer frameBuffer) throws IchTransportException, IchAudioStreamClosedException, IchStreamNotRunningException, IchTryAgainException, IchInvalidSessionException, IchBufferTooSmallException, IchPbStreamPausedException {
        PartialFrameInfo fi = DataTypeUtil.toPartialFrameInfo(JStreamProvider.getNextAudioFrame_Jni(this.streamProviderID, cameraIndex, frameBuffer.getBuffer()));
        if (fi != null && fi.getFrameSize() > 0) {
            frameBuffer.setFrameSize(fi.getFrameSize());
            frameBuffer.setPresentationTime(fi.getPresentationTime());
            return true;
        } else {
            return false;
        }
    }
}
