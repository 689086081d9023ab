// Stand-in for fused location (play-services-location talks to Google Play services, which is not here): answers
// with no fix unless one is set with FusedLocationProviderClient.setLocation(); results come as real gms Tasks.
package com.google.android.gms.location;

public final class LocationRequest {
    private long interval = 3600000, fastestInterval = 600000;
    private int priority = Priority.PRIORITY_BALANCED_POWER_ACCURACY;

    public static LocationRequest create() { return new LocationRequest(); }

    public long getInterval() { return interval; }
    public void setInterval(long millis) { interval = millis; }
    public long getFastestInterval() { return fastestInterval; }
    public void setFastestInterval(long millis) { fastestInterval = millis; }
    public int getPriority() { return priority; }
    public void setPriority(int priority) { this.priority = priority; }
}
