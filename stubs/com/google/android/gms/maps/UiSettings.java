// Stand-in for Google Maps (play-services-maps is not served; a renderer): a plain view/model that records what
// the app draws (markers, polylines, camera), for a user or a test to read.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean zoomControlsEnabled = true, rotateGesturesEnabled = true, compassEnabled;

    public boolean isZoomControlsEnabled() { return zoomControlsEnabled; }
    public void setZoomControlsEnabled(boolean enabled) { zoomControlsEnabled = enabled; }
    public boolean isRotateGesturesEnabled() { return rotateGesturesEnabled; }
    public void setRotateGesturesEnabled(boolean enabled) { rotateGesturesEnabled = enabled; }
    public boolean isCompassEnabled() { return compassEnabled; }
    public void setCompassEnabled(boolean enabled) { compassEnabled = enabled; }
}
