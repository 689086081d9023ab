// Stand-in for fused location (play-services-location talks to Google Play services, which is not here): answers
// with no fix unless one is set with FusedLocationProviderClient.setLocation(); results come as real gms Tasks.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
