/*
 * Glide model loader that turns a BoundUrl into an OkHttp fetch of its URL. When the model carries
 * a Network, sockets and DNS lookups go through that network instead of the default route. The
 * base client is shared and never modified; per-network clients are derived from it for each
 * request.
 */
package com.tang.utils.utils.image;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;
import java.net.InetAddress;
import java.util.Collections;

import okhttp3.OkHttpClient;

public class BoundUrlLoader implements ModelLoader<BoundUrl, InputStream> {
    private final OkHttpClient baseClient;

    public BoundUrlLoader(OkHttpClient baseClient) {
        this.baseClient = baseClient;
    }

    @Nullable
    @Override
    public LoadData<InputStream> buildLoadData(@NonNull BoundUrl model, int width, int height,
                                               @NonNull Options options) {
        OkHttpClient client = baseClient;
        // Without a network the shared base client is reused as is. With one, newBuilder derives a
        // client that keeps the base configuration but overrides the socket factory and the
        // resolver.
        if (model.network != null) {
            // Build a client that is bound to the specific network
            client = baseClient.newBuilder()
                    .socketFactory(model.network.getSocketFactory())
                    .dns(hostname -> {
                        // Resolve hostname using the network
                        try {
                            InetAddress address = model.network.getByName(hostname);
                            if (address != null) {
                                return Collections.singletonList(address);
                            }
                        } catch (Exception ignored) {
                            // Resolution failures yield no addresses
                        }
                        // An exception or a null address ends here with an empty list, so OkHttp
                        // has no address to connect to and the request fails.
                        return Collections.emptyList();
                    })
                    .build();
        }
        // The cache key is the URL alone, so the same URL fetched over different networks shares
        // one cached entry.
        return new LoadData<>(new ObjectKey(model.url), new BoundUrlFetcher(client, model.url));
    }

    @Override
    public boolean handles(@NonNull BoundUrl model) {
        return true;
    }
}
