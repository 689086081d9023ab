// Stand-in for fused location (play-services-location talks to Google Play services, which is not here): answers
// with no fix unless one is set with FusedLocationProviderClient.setLocation(); results come as real gms Tasks.
package com.google.android.gms.location;

import android.location.Location;

import java.util.Collections;
import java.util.List;

public final class LocationResult {
    private final List<Location> locations;

    LocationResult(List<Location> locations) { this.locations = locations; }

    public static LocationResult create(List<Location> locations) { return new LocationResult(locations); }

    public List<Location> getLocations() { return Collections.unmodifiableList(locations); }
}
