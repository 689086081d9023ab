/*
 * Starts and stops the camera's live preview through an SDK pancam preview object and hands its
 * frames out as an IStreamProvider. The preview has no timeline, so seek, pause and resume answer
 * -1 and the duration is 0, which makes MediaStreamPlayer skip progress and end reporting.
 */
package com.dalvalin.icatch.SdkApi.mobileapi;

import com.dalvalin.icatch.player.IStreamProvider;
import com.dalvalin.icatch.player.IStreamingControl;
import com.dalvalin.icatch.player.PreviewStreamParam;
import com.dalvalin.icatch.player.PreviewingByOthersException;
import com.dalvalin.icatch.player.StreamRequest;
import com.evsalor.control.customer.ICatchCameraControl;
import com.evsalor.pancam.customer.ICatchIPancamPreview;
import com.evsalor.pancam.customer.stream.ICatchIStreamProvider;
import com.evsalor.reliant.customer.exception.IchStreamAlreadyStartedException;
import com.evsalor.reliant.customer.type.ICatchH264StreamParam;
import com.evsalor.reliant.customer.type.ICatchJPEGStreamParam;
import com.evsalor.reliant.customer.type.ICatchStreamParam;
import com.tang.utils.utils.log.LogUtil;

/** The camera's live stream, rendered by the app (the SDK hands the frames out). */
public class PreviewStreamingControl implements IStreamingControl {
    private static final String TAG = "PreviewStreamingControl";
    private final ICatchIPancamPreview preview;

    /** control: the camera's command client; the live stream needs none of its commands. */
    public PreviewStreamingControl(ICatchIPancamPreview preview, ICatchCameraControl control) {
        this.preview = preview;
    }

    @Override
    public IStreamProvider start(StreamRequest request) throws PreviewingByOthersException {
        PreviewStreamParam p = request.getPreviewStreamParam();
        if (preview == null || p == null) {
            return null;
        }
        // Codec 64 selects the JPEG stream parameters and any other codec H.264; both take width,
        // height, frame rate and bit rate from the request.
        ICatchStreamParam param = p.getCodec() == 64
                ? new ICatchJPEGStreamParam(p.getWidth(), p.getHeight(), p.getFrameRate(), p.getBitRate())
                : new ICatchH264StreamParam(p.getWidth(), p.getHeight(), p.getFrameRate(), p.getBitRate());
        try {
            if (!preview.start(param)) {
                return null;
            }
            // The SDK provider is wrapped in StreamProvider so the player gets the app's
            // IStreamProvider type; a null provider means no stream.
            ICatchIStreamProvider provider = preview.disableRender();
            return provider == null ? null : new StreamProvider(provider);
        } catch (IchStreamAlreadyStartedException e) {
            // A preview already running elsewhere is reported as PreviewingByOthersException
            // rather than null, so callers can tell it from an ordinary failure.
            throw new PreviewingByOthersException();
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return null;
        }
    }

    @Override
    public boolean stop() {
        try {
            // Without a preview object stop answers false instead of throwing.
            return preview != null && preview.stop();
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return false;
        }
    }

    /** A live stream has no position: seek, pause and resume fail. */
    @Override
    public int seek(double seconds) {
        return -1;
    }

    @Override
    public int pause() {
        return -1;
    }

    @Override
    public int resume() {
        return -1;
    }

    @Override
    public double getDuration() {
        return 0;
    }
}
