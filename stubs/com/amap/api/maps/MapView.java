// Stand-in for the AMap SDK (renderer with native code; Maven Central serves only 3dmap <= 8.0.0, which lacks
// MapsInitializer.updatePrivacy*): a plain view/model that records what the app draws, for a user or a test to read.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map = new AMap();

    public MapView(Context context) {
        super(context);
        setBackgroundColor(0xFFE8E4D8);
    }

    public AMap getMap() { return map; }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        map.width = w;
        map.height = h;
    }

    public void onCreate(Bundle savedInstanceState) {}
    public void onResume() {}
    public void onPause() {}
    public void onDestroy() {}
    public void onSaveInstanceState(Bundle outState) {}
}
