package com.tang.main.device.gps;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** The event channel of a camera (GPS, recording, SD card...): TCP/UDP per family. */
public interface CamSocket {
    CamSocket initSocket();

    void start();

    /** Closes the channel; onDisconnected runs once it is closed. */
    void stop(Function0<Unit> onDisconnected);

    boolean isConnected();
}
