/*
 * Immutable pair of a URL and an optional Network, used as a Glide model.
 */
package com.tang.utils.utils.image;

import android.net.Network;

public class BoundUrl {
    public final String url;
    public final Network network;

    public BoundUrl(String url, Network network) {
        this.url = url;
        this.network = network;
    }
}
