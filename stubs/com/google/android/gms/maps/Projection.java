// Stand-in for Google Maps (play-services-maps is not served; a renderer): a plain view/model that records what
// the app draws (markers, polylines, camera), for a user or a test to read.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

/** Web-Mercator pixels at the camera's zoom, relative to the view's centre = camera target. */
public class Projection {
    private final GoogleMap map;

    Projection(GoogleMap map) { this.map = map; }

    public Point toScreenLocation(LatLng p) {
        com.google.android.gms.maps.model.CameraPosition c = map.getCameraPosition();
        double scale = 256 * Math.pow(2, c.zoom);
        LatLng t = c.target == null ? p : c.target;
        double dx = (p.longitude - t.longitude) / 360 * scale;
        double dy = (merc(t.latitude) - merc(p.latitude)) / (2 * Math.PI) * scale;
        return new Point((int) Math.round(map.width / 2.0 + dx), (int) Math.round(map.height / 2.0 + dy));
    }

    private static double merc(double lat) {
        double r = Math.toRadians(lat);
        return Math.log(Math.tan(Math.PI / 4 + r / 2));
    }
}
