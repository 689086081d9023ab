/*
 * Immutable holder of one ICatchFile, set in the constructor and returned unchanged by
 * getDeviceFile; a null file is accepted.
 */
package com.dalvalin.icatch.player;

import com.evsalor.reliant.customer.type.ICatchFile;

/** The camera file to play back. */
public class VideoStreamParam {
    private final ICatchFile deviceFile;

    public VideoStreamParam(ICatchFile deviceFile) {
        this.deviceFile = deviceFile;
    }

    public ICatchFile getDeviceFile() {
        return deviceFile;
    }
}
