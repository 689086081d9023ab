/*
 * Controls a stream held on the native side: audio on or off, recording to a file with metadata,
 * image size selection and still snapshots. Each method passes streamControlID to a static
 * JStreamControl native call and returns that call's result unchanged. Failures arrive as the
 * checked exceptions those calls throw; nothing is caught here. The native handle is removed by
 * releaseResource, or by finalize when the object is collected.
 */
package com.evsalor.pancam.core.feature.stream;

import com.evsalor.pancam.core.jni.JStreamControl;
import com.evsalor.pancam.customer.stream.ICatchIStreamControl;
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

public class ICatchStreamControl implements ICatchIStreamControl{

    /**
     * Native stream-control handle; every JStreamControl call is keyed by it.
     */
    private int streamControlID;

    public ICatchStreamControl(int streamControlID) {
        this.streamControlID = streamControlID;
    }

    /**
     * A failure in the superclass finalizer is printed and ignored, so the native handle is still
     * removed.
     */
    @Override
    public void finalize() {
        try {
            super.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        JStreamControl.removeStreamControl_Jni(this.streamControlID);
    }

    /**
     * Removes the native stream control for this handle; finalize makes the same call.
     */
    public void releaseResource() {
        JStreamControl.removeStreamControl_Jni(this.streamControlID);
    }

    /**
     * The initial false is always overwritten by the native result. disableAudio below follows the
     * same pattern with its own native call.
     */
    public boolean enableAudio() throws IchInvalidSessionException, IchAudioAlreadyEnabledException,
            IchTransportException, IchNotSupportedException {

        boolean flag = false;

        flag = JStreamControl.enableAudio_Jni(this.streamControlID);

        return flag;
    }

    public boolean disableAudio() throws IchInvalidSessionException,
            IchAudioAlreadyDisabledException, IchTransportException,
            IchNotSupportedException {

        boolean flag = false;
        flag = JStreamControl.disableAudio_Jni(this.streamControlID);
        return flag;
    }

    /**
     * Delegates with enableHwCode set to false.
     */
    public boolean startMovieRecord(String savePath, boolean enableAudio)
            throws IchInvalidSessionException, IchTransportException,
            IchStreamNotRunningException, IchMuxerAlreadyStartedException,
            IchMuxerStartFailedException {
        return startMovieRecord(savePath ,enableAudio, false);
    }

    /**
     * savePath, enableAudio and enableHwCode reach native code unchanged. The declared exceptions
     * cover a stream that is not running, a muxer that has already started, and a muxer that
     * failed to start.
     */
    public boolean startMovieRecord(String savePath, boolean enableAudio, boolean enableHwCode)
            throws IchInvalidSessionException, IchTransportException,
            IchStreamNotRunningException, IchMuxerAlreadyStartedException,
            IchMuxerStartFailedException {
        boolean ret = false;

        ret = JStreamControl.startMovieRecord_Jni(this.streamControlID,
                savePath, enableAudio, enableHwCode);

        return ret;
    }

    /**
     * Ends the recording begun by startMovieRecord. IchMuxerNotStartedException is declared for
     * the case where no muxer is running.
     */
    public boolean stopMovieRecord() throws IchInvalidSessionException,
            IchTransportException, IchStreamNotRunningException,
            IchMuxerNotStartedException {

        boolean ret = false;
        ret = JStreamControl.stopMovieRecord_Jni(this.streamControlID);
        return ret;
    }

    /**
     * The metadata string goes to native code as is. Like stopMovieRecord, this method declares
     * IchMuxerNotStartedException.
     */
    public boolean addMovieRecordInfo(String metadata)
            throws IchInvalidSessionException, IchTransportException,
            IchStreamNotRunningException, IchMuxerNotStartedException {

        boolean ret = false;
        ret = JStreamControl.addMovieRecordInfo_Jni(this.streamControlID,
                metadata);

        return ret;
    }

    /**
     * Returns the list built by native code as is, with no copy and no null check here.
     */
    public List<ICatchImageSize> getSupportedImageSize()
            throws IchInvalidSessionException, IchTransportException,
            IchStreamNotRunningException, IchNotSupportedException {

        List<ICatchImageSize> sizeList = null;

        sizeList = JStreamControl.getSupportedImageSizes_Jni(this.streamControlID);

        return sizeList;
    }

    /**
     * The size object is passed to native code unchanged. getSupportedImageSize lists the sizes
     * the native side reports.
     */
    public boolean setImageSize(ICatchImageSize size)
            throws IchInvalidSessionException, IchTransportException,
            IchStreamNotRunningException, IchInvalidArgumentException,
            IchNotSupportedException {
        boolean ret = false;
        ret = JStreamControl.setImageSize_Jni(this.streamControlID, size);
        return ret;
    }

    /**
     * Same as the three-argument form with useSetImageSize true. frameBuffer is handed to native
     * code together with timeoutMs.
     */
    public boolean snapImage(ICatchFrameBuffer frameBuffer, int timeoutMs)
            throws IchInvalidSessionException, IchTransportException,
            IchStreamNotRunningException, IchImageSizeNotSpecifiedException,
            IchNotSupportedException {
        boolean ret = false;
        ret = JStreamControl.snapImage_Jni(this.streamControlID, frameBuffer, true, timeoutMs);
        return ret;
    }

    /**
     * Both flags and the timeout go through unchanged. Native code works directly on the caller's
     * frameBuffer.
     */
    public boolean snapImage(ICatchFrameBuffer frameBuffer, boolean useSetImageSize, int timeoutMs)
            throws IchInvalidSessionException, IchTransportException,
            IchStreamNotRunningException, IchImageSizeNotSpecifiedException,
            IchNotSupportedException {
        boolean ret = false;
        ret = JStreamControl.snapImage_Jni(this.streamControlID, frameBuffer, useSetImageSize, timeoutMs);
        return ret;
    }
}
