/*
 * Reads the firmware version through the SDK's info client; an SDK exception is logged and the
 * version comes back null.
 */
package com.dalvalin.icatch.SdkApi;

import com.evsalor.control.customer.ICatchCameraInfo;
import com.tang.utils.utils.log.LogUtil;

public class CameraFixedInfo {
    private final ICatchCameraInfo info;

    public CameraFixedInfo(ICatchCameraInfo info) {
        this.info = info;
    }

    public String getCameraVersion() {
        try {
            return info.getCameraFWVersion();
        } catch (Exception e) {
            LogUtil.e("CameraFixedInfo", e);
            return null;
        }
    }
}
