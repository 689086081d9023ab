/*
 * Adapts a camera-side stream provider to the player's IStreamProvider interface so the player can
 * ask which streams exist, read their formats and pull frames one at a time. Each call forwards to
 * the wrapped provider and converts its types into the player's own format and frame classes. Most
 * failures are caught, logged and turned into a false or null result rather than thrown. The one
 * exception passed on is the vendor's try-again signal, which becomes the player's
 * TryAgainException so the caller can poll again.
 */
package com.dalvalin.icatch.SdkApi.mobileapi;

import com.evsalor.pancam.customer.stream.ICatchIStreamProvider;
import com.evsalor.reliant.customer.exception.IchTryAgainException;
import com.evsalor.reliant.customer.type.ICatchAudioFormat;
import com.evsalor.reliant.customer.type.ICatchFrameBuffer;
import com.evsalor.reliant.customer.type.ICatchVideoFormat;
import com.tang.utils.utils.log.LogUtil;
import com.dalvalin.icatch.player.FrameBuffer;
import com.dalvalin.icatch.player.IStreamProvider;
import com.dalvalin.icatch.player.MAudioFormat;
import com.dalvalin.icatch.player.MVideoFormat;
import com.dalvalin.icatch.player.TryAgainException;

public class StreamProvider implements IStreamProvider{
	private final String TAG = "StreamProvider";
    ICatchIStreamProvider streamProvider;
    /**
     * Time in milliseconds of the last logged video-frame error; starting at 0 makes the first
     * failure always log.
     */
    private Long errorTime = 0L;
    public StreamProvider(ICatchIStreamProvider streamProvider) {
        this.streamProvider = streamProvider;
    }

    @Override
    public boolean containsVideoStream() {
        boolean flag = false;
        try {
            // If the call throws, flag stays false, so a failing provider looks the same as one
            // with no video.
            flag = streamProvider.containsVideoStream();//相机是否包含视频流
        }catch (Exception e){
            LogUtil.e("StreamProvider",e);
        }
        return flag;
    }

    @Override
    public boolean containsAudioStream() {
        boolean flag = false;
        try {
            flag = streamProvider.containsAudioStream();//相机是否包含音频
        }catch (Exception e){
            LogUtil.e("StreamProvider",e);
        }
        return flag;
    }

    @Override
    public MVideoFormat getVideoFormat() {
        MVideoFormat mVideoFormat = null;
        ICatchVideoFormat videoFormat = null;
        try {
            videoFormat = streamProvider.getVideoFormat();//获取视频流的解码信息
        }catch (Exception e){
            LogUtil.e("StreamProvider",e);
        }
        // The result stays null when the provider threw or returned no format, and the caller must
        // handle that.
        if (videoFormat != null) {
            mVideoFormat = new MVideoFormat(videoFormat.getCodec(),
                    videoFormat.getVideoW(), videoFormat.getVideoH(),
                    videoFormat.getFrameRate());
            mVideoFormat.setBitrate(videoFormat.getBitrate());
            mVideoFormat.setMineType(videoFormat.getMineType());
            mVideoFormat.setDurationUs(videoFormat.getDurationUs());
            mVideoFormat.setMaxInputSize(videoFormat.getMaxInputSize());
            // Codec-specific data is set only when present, leaving the player's fields unset
            // otherwise.
            if (videoFormat.getCsd_0() != null) {
                mVideoFormat.setCsd_0(videoFormat.getCsd_0(), videoFormat.getCsd_0_size());
            }
            if (videoFormat.getCsd_1() != null) {
                mVideoFormat.setCsd_1(videoFormat.getCsd_1(), videoFormat.getCsd_1_size());
            }
        }
        return mVideoFormat;
    }

    @Override
    public MAudioFormat getAudioFormat() {
        MAudioFormat mAudioFormat = null;
        ICatchAudioFormat audioFormat = null;
        try {
            audioFormat = streamProvider.getAudioFormat();
        }catch (Exception e){
            LogUtil.e("StreamProvider",e);
        }
        if (audioFormat != null) {
            mAudioFormat = new MAudioFormat(audioFormat.getCodec(), audioFormat.getFrequency(),
                    audioFormat.getNChannels(), audioFormat.getSampleBits());
        }
        return mAudioFormat;
    }

    @Override
    public boolean getNextVideoFrame(FrameBuffer frameBuffer) throws TryAgainException {
        // The wrapper is built around the caller's buffer, and only size and timestamp are copied
        // back below.
        ICatchFrameBuffer mFrameBuffer = new ICatchFrameBuffer(frameBuffer.getBuffer());
        boolean flag = false;
        try {
            flag = streamProvider.getNextVideoFrame(mFrameBuffer);
            // A false result leaves the caller's frame size and presentation time unchanged.
            if (flag) {
                frameBuffer.setFrameSize(mFrameBuffer.getFrameSize());
                frameBuffer.setPresentationTime(mFrameBuffer.getPresentationTime());
            }
        }catch (IchTryAgainException ex){
            // Logs at most once per 2000 ms. For example, failures at 5000 ms and 6500 ms log only
            // the first, because 6500 - 5000 = 1500.
            if(System.currentTimeMillis()-errorTime>2000) {
                errorTime = System.currentTimeMillis();
                LogUtil.e("getNextVideoFrame", ex);
            }
            // The no-frame-yet case is rethrown so the caller retries instead of treating it as
            // the end of the stream.
            throw new TryAgainException();
        }catch (Exception e){
            // Other errors share the same throttle but are swallowed, so the method returns false.
            if(System.currentTimeMillis()-errorTime>2000) {
                errorTime = System.currentTimeMillis();
                LogUtil.e("getNextVideoFrame", e);
            }
        }
        return flag;
    }

    @Override
    public boolean getNextAudioFrame(FrameBuffer frameBuffer) throws TryAgainException {
        ICatchFrameBuffer mFrameBuffer = new ICatchFrameBuffer(frameBuffer.getBuffer());
        boolean flag = false;
        try {
            flag = streamProvider.getNextAudioFrame(mFrameBuffer);
            if (flag) {
                frameBuffer.setFrameSize(mFrameBuffer.getFrameSize());
                frameBuffer.setPresentationTime(mFrameBuffer.getPresentationTime());
            }
        }catch (IchTryAgainException ex){
            // Unlike the video path, this is not logged before it is rethrown.
            throw new TryAgainException();
        }catch (Exception e){
            // This is logged on every failure with no throttling, and the method then returns
            // false.
            LogUtil.e("StreamProvider",e);
        }
        return flag;
    }

}
