// Stand-in for the AMap SDK (renderer with native code; Maven Central serves only 3dmap <= 8.0.0, which lacks
// MapsInitializer.updatePrivacy*): a plain view/model that records what the app draws, for a user or a test to read.
package com.amap.api.maps.model;

public class Marker {
    private LatLng position;
    private BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        position = options.position;
        icon = options.icon;
    }

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; }
    public BitmapDescriptor getIcon() { return icon; }
    public void setIcon(BitmapDescriptor icon) { this.icon = icon; }
}
