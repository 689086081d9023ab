/*
 * Carries a transport type, a streaming parameter string and a port, and reports them as a stream
 * parameter whose codec is fixed at 0xFF and whose width, height, frame rate and bit rate are all
 * -1. The port is stored, but no method here returns it.
 */
package com.evsalor.pancam.core.feature;

import com.evsalor.reliant.customer.type.ICatchStreamParam;

/**
 * Default parameters for the video stream renderer.
 * The command line parameter is the streaming parameter prefixed with "NET::"
 * for network transport and "USB::" otherwise.
 */
public class ICatchGLDefaultStreamParam implements ICatchStreamParam {
    private int transportType;
    private String streamingParam;
    private int streamingPort;

    public ICatchGLDefaultStreamParam(int transportType, String param, int port) {
        this.transportType = transportType;
        this.streamingParam = param;
        this.streamingPort = port;
    }

    @Override
    public String toString() {
        // Every transport type other than 2 gets the USB prefix: type 2 with "a" gives "NET::a",
        // type 1 or 0 gives "USB::a".
        StringBuilder builder = new StringBuilder();
        // transport type 2: network stream
        if (this.transportType == 2) {
            builder.append("NET::");
            builder.append(this.streamingParam);
        } else {
            builder.append("USB::");
            builder.append(this.streamingParam);
        }
        return builder.toString();
    }

    @Override
    public String getCmdLineParam() {
        // Delegates to toString, so changing toString's output changes the command line parameter
        // too.
        return this.toString();
    }

    @Override
    public int getCodec() {
        return 0xFF;
    }

    @Override
    public int getWidth() {
        return -1;
    }

    @Override
    public int getHeight() {
        return -1;
    }

    @Override
    public int getFrameRate() {
        return -1;
    }

    @Override
    public int getBitRate() {
        return -1;
    }

    @Override
    public int getTransportType() {
        return this.transportType;
    }
}
