/*
 * Publishes a running stream to a URL and manages live channels through a native stream-publish
 * handle. Every method is a direct call to a static JStreamPublish native method with
 * streamPublishID, and returns that call's result unchanged. The channel methods declare no
 * checked exceptions. The handle is removed by releaseResource, or by finalize when the object is
 * collected.
 */
package com.evsalor.pancam.core.feature.stream;

import com.evsalor.pancam.core.jni.JStreamPublish;
import com.evsalor.pancam.customer.stream.ICatchIStreamPublish;
import com.evsalor.pancam.customer.type.ICatchGLCredential;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;
import com.evsalor.reliant.customer.exception.IchStreamNotRunningException;
import com.evsalor.reliant.customer.exception.IchStreamNotSupportException;
import com.evsalor.reliant.customer.exception.IchStreamPublishException;

public class ICatchStreamPublish implements ICatchIStreamPublish{

    /**
     * Native publish handle passed to every JStreamPublish call.
     */
    private int streamPublishID;

    public ICatchStreamPublish(int streamPublishID) {
        this.streamPublishID = streamPublishID;
    }

    @Override
    public void finalize() {
        try {
            super.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        JStreamPublish.removeStreamPublish_Jni(streamPublishID);
    }

    public void releaseResource() {
        JStreamPublish.removeStreamPublish_Jni(streamPublishID);
    }

    /**
     * streamUrl is passed unchanged. isStreamSupportPublish can be asked first, since both methods
     * declare IchStreamNotSupportException.
     */
    public boolean startPublishStreaming(String  streamUrl)
            throws   IchStreamNotRunningException, IchStreamNotSupportException, IchStreamPublishException {

        boolean ret = false;

        ret = JStreamPublish.startPublishStreaming_Jni(streamPublishID,streamUrl);

        return ret;
    }

    public boolean stopPublishStreaming() throws IchInvalidArgumentException, IchStreamNotRunningException, IchStreamPublishException {

        boolean ret = false;
        ret = JStreamPublish.stopPublishStreaming_Jni(streamPublishID);
        return ret;
    }

    public boolean isStreamSupportPublish() throws IchStreamNotRunningException,IchStreamNotSupportException {

        boolean ret = false;
        ret = JStreamPublish.isStreamSupportPublish_Jni(this.streamPublishID);
        return ret;
    }

    /**
     * Passes the credential, channel name, video ID and autoStart flag to native code and returns
     * its string. deleteChannel, startLive and stopLive take only the handle, so they act on
     * channel state kept on the native side.
     */
    @Override
    public String createChannel(ICatchGLCredential credential, String channelName, String videoId, boolean autoStart) {
        return JStreamPublish.createChannel_Jni(streamPublishID,credential,channelName,videoId,autoStart);
    }

    @Override
    public void deleteChannel() {
        JStreamPublish.deleteChannel_Jni(streamPublishID);
    }

    @Override
    public String startLive() {
        return JStreamPublish.startLive_Jni(streamPublishID);
    }

    @Override
    public void stopLive() {
        JStreamPublish.stopLive_Jni(streamPublishID);
    }

}
