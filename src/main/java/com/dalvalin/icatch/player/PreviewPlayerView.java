package com.dalvalin.icatch.player;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** The live view of an iCatch camera: an MPreviewView fed by a MediaStreamPlayer. */
public class PreviewPlayerView extends FrameLayout {
    private final MPreviewView previewView;
    private MediaStreamPlayer stream;
    private int renderType = 1; // 0 sdk render, 1 user render

    public PreviewPlayerView(Context context) {
        super(context);
        previewView = new MPreviewView(context);
        addView(previewView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        previewView.setSdkRender(false);
    }

    public int getRenderType() {
        return renderType;
    }

    public void setRenderType(int type) {
        renderType = type;
        previewView.setSdkRender(type == 0);
    }

    public void enableZoom(boolean enable) {
        previewView.setEnableZoom(enable);
    }

    public MediaStreamPlayer getStream() {
        return stream;
    }

    public void setStream(MediaStreamPlayer mediaStreamPlayer) {
        stream = mediaStreamPlayer;
        previewView.setStream(mediaStreamPlayer);
    }

    public void startPreview() {
        previewView.startPreview();
    }

    public void stopPreview() {
        previewView.stopPreview();
    }

    /** Fits the video area to the view again (after a size or scale change). */
    public void setSurfaceViewLayoutParams() {
        previewView.setTextViewArea();
    }
}
