/*
 * Asks the SDK state client whether a movie is recording; an SDK exception is logged and answered
 * as not recording.
 */
package com.dalvalin.icatch.SdkApi;

import com.evsalor.control.customer.ICatchCameraState;
import com.tang.utils.utils.log.LogUtil;

public class CameraState {
    private final ICatchCameraState state;

    public CameraState(ICatchCameraState state) {
        this.state = state;
    }

    public boolean isMovieRecording() {
        try {
            return state.isMovieRecording();
        } catch (Exception e) {
            LogUtil.e("CameraState", e);
            return false;
        }
    }
}
