// Stand-in for fused location (play-services-location talks to Google Play services, which is not here): answers
// with no fix unless one is set with FusedLocationProviderClient.setLocation(); results come as real gms Tasks.
// Like the real client, it throws SecurityException when the app holds neither location permission.
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;

public class FusedLocationProviderClient {
    private static volatile Location fix;
    private final Context context;

    FusedLocationProviderClient(Context context) { this.context = context; }

    /** The device's position from now on (null: no fix). */
    public static void setLocation(Location location) { fix = location; }

    private void checkPermission() {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Client must have ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION permission");
        }
    }

    public Task<Location> getLastLocation() {
        checkPermission();
        return Tasks.forResult(fix);
    }

    /** Delivers the current fix once, if there is one. */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        checkPermission();
        Location now = fix;
        if (now != null) {
            new Handler(looper).post(() -> callback.onLocationResult(LocationResult.create(Collections.singletonList(now))));
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) { return Tasks.forResult(null); }
}
