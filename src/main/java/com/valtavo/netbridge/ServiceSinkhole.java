/*
 * A VpnService whose only added behavior writes each given Packet's string form to the debug log.
 */
package com.valtavo.netbridge;

import android.net.VpnService;

import com.tang.utils.utils.log.LogUtil;

public class ServiceSinkhole extends VpnService {
    private static final String TAG = "NetGuard.Service";


    public void logPacket(Packet packet) {
        LogUtil.d(TAG, "Received packet: " + packet.toString());
    }
}
