/*
 * Wraps one SDK control client, turning each command's result into a boolean or mode number and
 * logging any exception the SDK throws. MyCamera builds it from the command session's control
 * client, which CameraProperties also receives.
 */
package com.dalvalin.icatch.SdkApi;

import com.evsalor.control.customer.ICatchCameraControl;
import com.tang.utils.utils.log.LogUtil;

/** Mode, recording, photo and storage commands; an SDK error answers false or -1. */
public class CameraAction {
    private static final String TAG = "CameraAction";
    private final ICatchCameraControl control;

    public CameraAction(ICatchCameraControl control) {
        this.control = control;
    }

    public boolean startMovieRecord() {
        try {
            // Any non-negative SDK code counts as started; negative codes mean failure.
            return control.startMovieRecord() >= 0;
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return false;
        }
    }

    public boolean stopVideoCapture() {
        try {
            // Same rule as startMovieRecord: a non-negative code means the recording stopped.
            return control.stopMovieRecord() >= 0;
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return false;
        }
    }

    public boolean capturePhoto() {
        try {
            return control.capturePhoto();
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return false;
        }
    }

    public int getCurrentCameraMode() {
        try {
            return control.getCurrentCameraMode();
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return -1;
        }
    }

    public boolean changePreviewMode(int mode) {
        try {
            return control.changePreviewMode(mode);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return false;
        }
    }

    public boolean formatStorage() {
        try {
            // Unlike the recording commands, only a code of exactly 0 counts as success here.
            return control.formatStorage() == 0;
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return false;
        }
    }
}
