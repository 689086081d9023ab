/*
 * Wraps a preview surface and a playback control overlay in one frame layout, inflating both from
 * a layout resource at construction and keeping references to them. Nearly every public setter
 * forwards its argument to one of the two children and does nothing when that child was not found,
 * so the view can be configured with or without a stream. A caller hands a media stream player to
 * setStream, which shares it with both children. startPreview then gives the surface to the
 * controller and starts playback there, and stopPreview stops it. A tap anywhere on the frame is
 * passed to the controller's top bar.
 */
package com.tang.main.icatch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tang.main.R;
import com.dalvalin.icatch.player.MPreviewView;
import com.dalvalin.icatch.player.MediaStreamPlayer;

import java.util.Timer;
import java.util.TimerTask;

public class IVideoPlayerView extends FrameLayout {
    private final String TAG = "PreviewPlayerView";
    private MPreviewView previewView;
    private MediaStreamPlayer mediaStreamPlayer;
    private RelativeLayout previreViewLayout;
    private boolean needToHideBars = true;
    /**
     * Set to true only by the delayed hide task, right after it makes the controller gone.
     */
    private boolean hideBars = false;
    /**
     * Read once during inflation, where the default of 1 turns SDK rendering off; setRenderType
     * later changes the preview directly without updating this field.
     */
    private int renderType = 1; // 0 mean sdk render; 1 mean user render
    private boolean alwaysHideBars = false;
    public VideoControlView controller;

    public IVideoPlayerView(Context context) {
        this(context, null);
    }

    public IVideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IVideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // The layout is attached to this frame, so both children below are looked up inside it; if
        // an id is absent, findViewById returns null and the matching setters do nothing.
        LayoutInflater.from(context).inflate(R.layout.video_player_view_i, this);
        previewView = (MPreviewView) findViewById(R.id.preview_view);


        if (this.previewView != null)
            this.previewView.setSdkRender(renderType == 0);

        // The controller is also a public field, so callers can reach controller methods that are
        // not forwarded here.
        controller = (VideoControlView) findViewById(R.id.controller_placeholder);
        // Each tap calls the controller with true; the resulting bar state is decided inside the
        // controller, since this class keeps no visibility state for the click.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controller != null) {
                    controller.showOrHideTopBar(true);
                }
            }
        });
    }

    public void enableZoom(boolean enable) {
        if (previewView != null)
            previewView.setEnableZoom(enable);
    }

    public void setFullScreenStatus(boolean isFullScreen) {
        if (controller != null) {
            controller.setFullScreenStatus(isFullScreen);
        }
    }

    public boolean isFullScreen() {
        if (controller != null) {
            return controller.isFullScreen();
        }
        // Without a controller there is nothing holding the mode, so the view reports that it is
        // not full screen.
        return false;
    }

    public void setContainerBackground(int resourceId) {
        if (this.previewView != null)
            this.previewView.setContainerBackground(resourceId);
    }

    public void setAutoHideBar(boolean needToHideBars) {
        if (controller != null)
            controller.setAutoHideBar(needToHideBars);
    }

    public void setAlwaysHideBar(boolean alwaysHideBars) {
        if (controller != null)
            controller.setAlwaysHideBar(alwaysHideBars);
    }

    public void setTopBarVisibility(int visibility) {
        if (controller != null)
            controller.setTopBarVisibility(visibility);
    }

    public void setButtomBarVisibility(int visibility) {
        if (controller != null)
            controller.setBottomBarVisibility(visibility);
    }

    /**
     * Type 0 selects SDK rendering and any other value selects user rendering, the same mapping
     * the constructor applies to renderType.
     */
    public void setRenderType(int type) {
        if (this.previewView != null)
            this.previewView.setSdkRender(type == 0);
    }

    public void setSurfaceType(int type) {
        if (this.previewView != null)
            this.previewView.setSurfaceType(type);
    }

    public void setSurfaceViewLayoutParams(int right, int bottom,
                                           int height, int width){
        if (this.previewView != null)
            this.previewView.setSurfaceViewLayoutParams(right, bottom, height, width);
    }

    public void setTopBarBackground(int resourceId) {
        if (controller != null)
            controller.setTopBarBackground(resourceId);
    }

    public void setButtomBarBackground(int resourceId) {
        if (controller != null)
            controller.setBottomBarBackground(resourceId);
    }

    public void setTopBarHeight(int height) {
        if (controller != null)
            controller.setTopBarHeight(height);
    }

    public void setButtomBarHeight(int height) {
        if (controller != null)
            controller.setButtomBarHeight(height);
    }

    public void setFullscreenEnterIcon(int resourceId) {
        if (controller != null)
            controller.setFullscreenEnterIcon(resourceId);
    }

    public void setFullscreenExitIcon(int resourceId) {
        if (controller != null)
            controller.setFullscreenExitIcon(resourceId);
    }

    public void setBackIcon(int resourceId) {

        if (controller != null)
            controller.setBackIcon(resourceId);
    }

    public void setTitleColor(int color) {

        if (controller != null)
            controller.setTitleColor(color);
    }

    public void setTitle(String title) {

        if (controller != null)
            controller.setTitle(title);
    }

    public void setPlayIcon(int resourceId) {
        if (controller != null)
            controller.setPlayIcon(resourceId);
    }

    public void setCircePlayIcon(int resourceId) {
        if (controller != null)
            controller.setCircePlayIcon(resourceId);
    }

    public void setPauseIcon(int resourceId) {
        if (controller != null)
            controller.setPauseIcon(resourceId);
    }

    public void setDownloadIcon(int resourceId) {
        if (controller != null)
            controller.setDownloadIcon(resourceId);
    }

    public void setDeleteIcon(int resourceId) {
        if (controller != null)
            controller.setDeleteIcon(resourceId);
    }

    public void setTimeColor(int color) {
        if (controller != null)
            controller.setTimeColor(color);
    }

    public void setSeekbarProgressDrawable(int resourceId) {
        if (controller != null)
            controller.setSeekbarProgressDrawable(resourceId);
    }

    public void setDownloadBtnVisibility(int visibility) {
        if (controller != null)
            controller.setDownloadBtnVisibility(visibility);
    }

    public void setDeleteBtnVisibility(int visibility) {
        if (controller != null)
            controller.setDeleteBtnVisibility(visibility);
    }

    public void setFullScreenImgbtnVisibility(int visibility) {
        if (controller != null)
            controller.setFullScreenImgbtnVisibility(visibility);
    }

    /**
     * Unlike setAlwaysHideBar, this keeps the flag in alwaysHideBars before forwarding it, so the
     * value is stored even when no controller exists.
     */
    public void setAlwaysHideBars(boolean alwaysHideBars) {
        this.alwaysHideBars = alwaysHideBars;
        if (controller != null)
            controller.setAlwaysHideBars(this.alwaysHideBars);
    }

    public void setAlwaysHideTopBars(boolean alwaysHideTopBars) {
        if (controller != null)
            controller.setAlwaysHideTopBars(alwaysHideTopBars);
    }

    /**
     * Created at construction so cancelHideControlBarTimer has something to cancel; a cancelled
     * java.util.Timer cannot schedule again, so setHideControlBarTimer builds a fresh one each
     * time.
     */
    Timer hideControlBarTimer = new Timer();


    /**
     * previewView is used here without a null check, so this must only be called when the layout
     * supplied the preview view; the same player object is shared by the preview and the
     * controller.
     */
    public void setStream(MediaStreamPlayer mediaStreamPlayer){
        this.mediaStreamPlayer = mediaStreamPlayer;
        previewView.setStream(mediaStreamPlayer);
        if (controller != null)
            controller.setStream(mediaStreamPlayer);
    }

    /**
     * The render view is handed over before startVideoPb so the controller already has it when
     * playback starts; setStream should come first so both children hold the player.
     */
    public void startPreview(){
        if (controller != null) {
            controller.setRenderView(previewView);
            controller.startVideoPb();
        }
    }

    public void stopPreview() {
        if (controller != null)
            controller.stopVideoPb();
    }

    public void setFullScreenModeChangedListener(VideoControlView.OnFullScreenModeChangedListener listener) {
        if (controller != null){
            controller.setFullScreenModeChangedListener(listener);
        }
    }

    public void setControlBarClickListener(VideoControlView.OnControlBarClickListener listener) {
        if (controller != null){
            controller.setOnControlBarClickListener(listener);
        }
    }

    /**
     * Restarts a 3000 ms countdown. Any pending timer is cancelled first, so repeated calls push
     * the hide back instead of stacking tasks. The task fires on the timer's background thread, so
     * the visibility change is posted to the controller's UI thread before the controller is set
     * to GONE and hideBars is recorded.
     */
    private void setHideControlBarTimer(){
        if (controller != null) {
            cancelHideControlBarTimer();
            hideControlBarTimer = new Timer();
            hideControlBarTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    controller.post(new Runnable() {
                        @Override
                        public void run() {
                            controller.setVisibility(GONE);
                            hideBars = true;
                        }
                    });
                }
            }, 3000);
        }
    }

    /**
     * Nulling the reference after cancelling marks that no timer is pending; the next schedule
     * must create a new Timer.
     */
    private void cancelHideControlBarTimer() {
        if (hideControlBarTimer != null){
            hideControlBarTimer.cancel();
            hideControlBarTimer = null;
        }
    }

    /**
     * Negative delays are dropped without posting; a delay of zero posts the runnable for the next
     * pass of the message loop.
     */
    private void postDelayedRunnable(Runnable runnable, long delay) {
        if (delay >= 0) {
            postDelayed(runnable, delay);
        }
    }

}
