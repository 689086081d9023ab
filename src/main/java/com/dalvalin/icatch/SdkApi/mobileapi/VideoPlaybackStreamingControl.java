/*
 * Plays one camera file remotely through an SDK pancam playback object and exposes its frames as
 * an IStreamProvider, with seek, pause, resume and length forwarded to the same object. Its
 * duration is what lets MediaStreamPlayer report progress and the end of playback.
 */
package com.dalvalin.icatch.SdkApi.mobileapi;

import com.dalvalin.icatch.player.IStreamProvider;
import com.dalvalin.icatch.player.IStreamingControl;
import com.dalvalin.icatch.player.PreviewingByOthersException;
import com.dalvalin.icatch.player.StreamRequest;
import com.dalvalin.icatch.player.VideoStreamParam;
import com.evsalor.pancam.customer.ICatchIPancamVideoPlayback;
import com.evsalor.pancam.customer.stream.ICatchIStreamProvider;
import com.evsalor.reliant.customer.exception.IchStreamAlreadyStartedException;
import com.tang.utils.utils.log.LogUtil;

/** Remote playback of a camera file, rendered by the app; seek, pause and resume answer 0 on success. */
public class VideoPlaybackStreamingControl implements IStreamingControl {
    private static final String TAG = "VideoPlaybackControl";
    private final ICatchIPancamVideoPlayback playback;

    public VideoPlaybackStreamingControl(ICatchIPancamVideoPlayback playback) {
        this.playback = playback;
    }

    @Override
    public IStreamProvider start(StreamRequest request) throws PreviewingByOthersException {
        VideoStreamParam v = request.getVideotreamParam();
        if (playback == null || v == null) {
            return null;
        }
        try {
            // The file comes from the request's VideoStreamParam; the two flags are passed as
            // false, and a false answer from play means no stream.
            if (!playback.play(v.getDeviceFile(), false, false)) {
                return null;
            }
            ICatchIStreamProvider provider = playback.disableRender();
            return provider == null ? null : new StreamProvider(provider);
        } catch (IchStreamAlreadyStartedException e) {
            // An already-started stream is rethrown as PreviewingByOthersException so callers can
            // tell it apart from a plain failure, which answers null.
            throw new PreviewingByOthersException();
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return null;
        }
    }

    @Override
    public boolean stop() {
        try {
            return playback != null && playback.stop();
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return false;
        }
    }

    @Override
    public int seek(double seconds) {
        try {
            // SDK booleans map to 0 for success and -1 for failure; an exception, including one
            // from a null playback object, also answers -1.
            return playback.seek(seconds) ? 0 : -1;
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return -1;
        }
    }

    @Override
    public int pause() {
        try {
            return playback.pause() ? 0 : -1;
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return -1;
        }
    }

    @Override
    public int resume() {
        try {
            return playback.resume() ? 0 : -1;
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return -1;
        }
    }

    @Override
    public double getDuration() {
        try {
            // Length from the SDK; 0 on error, which MediaStreamPlayer treats as unknown and then
            // reports neither progress nor the end.
            return playback.getLength();
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return 0;
        }
    }
}
