/*
 * Shows four image overlays (orbit, speed, G, altitude) over a video player, fills them with
 * bitmaps the caller supplies, and switches each one on or off. Each constructor looks up the four
 * views right after super, so every setter depends on those ids existing in the layout returned by
 * getLayoutId. Playback progress reaching setProgress is passed on to an optional listener.
 * setOpenGps shows or hides the whole container, while cleanMap and refreshTypeWatermark change
 * only the four individual views.
 */
package xyz.doikki.videocontroller;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import xyz.doikki.videoplayer.controller.BaseVideoController;

public class GpsViewController extends BaseVideoController {

     /**
      * Starts true and is set back to true by cleanMap, but only setOpenGps also changes the
      * container's visibility to match it.
      */
     public boolean isOpenGps = true;

    private ProgressListener progressListener;


    ImageView mIvMapOrbit;
    ImageView mIvMapSpeed;
    ImageView mIvMapG;
    ImageView mIvMapAltitude;


    /**
     * Hides the four views without clearing their bitmaps, so a later refreshTypeWatermark call
     * brings back the same images.
     */
    public void cleanMap(){
        isOpenGps = true;

        mIvMapG.setVisibility(View.GONE);
        mIvMapSpeed.setVisibility(View.GONE);
        mIvMapOrbit.setVisibility(View.GONE);
        mIvMapAltitude.setVisibility(View.GONE);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dkplayer_layout_gps_control_view;
    }

    public GpsViewController(Context context) {
        super(context);
        mIvMapOrbit = findViewById(R.id.iv_map_orbit);
        mIvMapSpeed = findViewById(R.id.iv_map_speed);
        mIvMapG = findViewById(R.id.iv_map_g);
        mIvMapAltitude = findViewById(R.id.iv_map_altitude);
    }

    public GpsViewController(Context context, AttributeSet attrs) {
        super(context, attrs);

        mIvMapOrbit = findViewById(R.id.iv_map_orbit);
        mIvMapSpeed = findViewById(R.id.iv_map_speed);
        mIvMapG = findViewById(R.id.iv_map_g);
        mIvMapAltitude = findViewById(R.id.iv_map_altitude);
    }

    public GpsViewController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mIvMapOrbit = findViewById(R.id.iv_map_orbit);
        mIvMapSpeed = findViewById(R.id.iv_map_speed);
        mIvMapG = findViewById(R.id.iv_map_g);
        mIvMapAltitude = findViewById(R.id.iv_map_altitude);
    }


    /**
     * The body is empty, so a call here changes nothing in this controller.
     */
    @Override
    public void resetSpeed() {

    }

    @Override
    public void setProgress(int duration, int position) {
        // The base update runs first, then the listener receives the same pair, for example
        // (60000, 15000).
        super.setProgress(duration, position);
        if (progressListener!=null)
            progressListener.progress(duration, position);
    }


    public interface ProgressListener {
        void progress(int duration, int position);
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setOrbit(Bitmap bitmap) {
        // A null bitmap is ignored, so the view keeps its previous image instead of being cleared;
        // the other three setters follow the same rule.
        if (bitmap == null) return;

        mIvMapOrbit.setImageBitmap(bitmap);
    }


    public void setSpeed(Bitmap bitmap) {
        if (bitmap == null) return;

        mIvMapSpeed.setImageBitmap(bitmap);
    }

    public void setG(Bitmap bitmap) {
        if (bitmap == null) return;

        mIvMapG.setImageBitmap(bitmap);
    }


    public void setAltitude(Bitmap bitmap) {
        if (bitmap == null) return;

        mIvMapAltitude.setImageBitmap(bitmap);
    }

    private void cleanImage() {
    }

    public void setOpenGps(boolean isOpenGps) {
        this.isOpenGps = isOpenGps;
        // The view is looked up again on every call; GONE also removes it from the layout, which
        // INVISIBLE would not.
        View cl_all = findViewById(R.id.cl_all);
        if (isOpenGps) {
            cl_all.setVisibility(View.VISIBLE);

        }else{
            cl_all.setVisibility(View.GONE);
        }
    }


    /**
     * Holds a reference to the last non-null array that was passed in.
     */
    byte[] listTypeWatermark;
    // Each entry toggles one overlay: 0 shows it, any other value hides it
    public void refreshTypeWatermark(byte[] listTypeWatermark) {
        // Only indices 0 to 3 are read, in the order G, orbit, speed, altitude. {0,1,1,0} shows G
        // and altitude and hides orbit and speed. An array with fewer than four entries throws
        // ArrayIndexOutOfBoundsException after the earlier views have already changed.
        if (listTypeWatermark == null) return;
        this.listTypeWatermark = listTypeWatermark;
        if (this.listTypeWatermark[0] == 0) {
            mIvMapG.setVisibility(View.VISIBLE);
        } else {
            mIvMapG.setVisibility(View.GONE);

        }
        if (this.listTypeWatermark[1] == 0) {
            mIvMapOrbit.setVisibility(View.VISIBLE);
        } else {
            mIvMapOrbit.setVisibility(View.GONE);

        }
        if (this.listTypeWatermark[2] == 0) {
            mIvMapSpeed.setVisibility(View.VISIBLE);

        } else {
            mIvMapSpeed.setVisibility(View.GONE);

        }
        if (this.listTypeWatermark[3] == 0) {
            mIvMapAltitude.setVisibility(View.VISIBLE);
        } else {
            mIvMapAltitude.setVisibility(View.GONE);

        }
    }
}
