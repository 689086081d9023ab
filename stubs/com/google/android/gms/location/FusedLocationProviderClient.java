// Stand-in for fused location (play-services-location talks to Google Play services, which is not here): answers
// with no fix unless one is set with FusedLocationProviderClient.setLocation(); results come as real gms Tasks.
package com.google.android.gms.location;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;

public class FusedLocationProviderClient {
    private static volatile Location fix;

    /** The device's position from now on (null: no fix). */
    public static void setLocation(Location location) { fix = location; }

    public Task<Location> getLastLocation() { return Tasks.forResult(fix); }

    /** Delivers the current fix once, if there is one. */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        Location now = fix;
        if (now != null) {
            new Handler(looper).post(() -> callback.onLocationResult(LocationResult.create(Collections.singletonList(now))));
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) { return Tasks.forResult(null); }
}
