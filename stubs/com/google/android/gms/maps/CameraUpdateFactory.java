// Stand-in for Google Maps (play-services-maps is not served; a renderer): a plain view/model that records what
// the app draws (markers, polylines, camera), for a user or a test to read.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    public static CameraUpdate newCameraPosition(CameraPosition position) { return new CameraUpdate(position, null, -1); }

    public static CameraUpdate newLatLng(LatLng target) { return new CameraUpdate(null, target, -1); }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) { return new CameraUpdate(null, target, zoom); }
}
