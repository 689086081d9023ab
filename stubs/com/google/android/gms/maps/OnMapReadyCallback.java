// Stand-in for Google Maps (play-services-maps is not served; a renderer): a plain view/model that records what
// the app draws (markers, polylines, camera), for a user or a test to read.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
