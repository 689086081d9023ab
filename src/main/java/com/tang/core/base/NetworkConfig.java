/*
 * Holds the Wi-Fi and cellular network handles and a flag that says which one to route internet
 * traffic over.
 */
package com.tang.core.base;

import android.net.Network;

public class NetworkConfig {

    public Network cellular;//蜂窝
    public Network wifi;
    public boolean isInternetWifi = false;


    /**
     * Wi-Fi wins only when the flag is set and a Wi-Fi handle exists; otherwise the cellular
     * handle is returned, or null if neither applies.
     */
    public Network getInternetNetwork() {
        if (isInternetWifi) {
            if (wifi != null) {
                return wifi;
            }
        }
        if (cellular != null) {
            return cellular;
        }
        return null;
    }

    public void resetNetWork() {
        this.isInternetWifi = false;
        this.wifi = null;
        this.cellular = null;
    }
}
