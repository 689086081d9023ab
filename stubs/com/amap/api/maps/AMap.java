// Stand-in for the AMap SDK (renderer with native code; Maven Central serves only 3dmap <= 8.0.0, which lacks
// MapsInitializer.updatePrivacy*): a plain view/model that records what the app draws, for a user or a test to read.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Nothing is drawn here. moveCamera and animateCamera replace the camera at once and call both
 * listener methods before returning. The SDK's animateCamera instead animates over time and calls
 * the callback's onFinish only when the animation ends.
 */
public class AMap {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    /** What the app drew, in order. */
    public final List<Marker> markers = new ArrayList<>();
    public final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(null, 10f, 0f, 0f);
    private OnCameraChangeListener cameraListener;
    int width, height;

    public UiSettings getUiSettings() { return uiSettings; }

    public CameraPosition getCameraPosition() { return cameraPosition; }

    public Projection getProjection() { return new Projection(this); }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) { cameraListener = listener; }

    public void moveCamera(CameraUpdate update) {
        CameraPosition c = cameraPosition;
        cameraPosition = update.position != null ? update.position
                : new CameraPosition(update.target, update.zoom >= 0 ? update.zoom : c.zoom, c.tilt, c.bearing);
        if (cameraListener != null) {
            cameraListener.onCameraChange(cameraPosition);
            cameraListener.onCameraChangeFinish(cameraPosition);
        }
    }

    /** Moves at once (nothing to animate here). */
    public void animateCamera(CameraUpdate update) { moveCamera(update); }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) callback.onFinish();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(options);
        markers.add(m);
        return m;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline p = new Polyline(options);
        polylines.add(p);
        return p;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
    }
}
