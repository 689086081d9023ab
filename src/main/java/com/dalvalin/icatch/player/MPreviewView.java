/*
 * Hosts a camera video preview with pinch, drag and double-tap zoom. On startPreview it creates
 * either a SurfaceView or a TextureView, chosen by surfaceType, and inserts it behind the
 * placeholder image, loading bar, connect overlay and zoom label. The surface callbacks set
 * hasSurface and keep the output Surface; if startPreview ran before the surface existed,
 * needStart makes the callback start streaming through the MediaStreamPlayer on a worker thread.
 * Losing the surface pauses display through freezeDecoder, and getting it back reattaches it
 * through resumeDecoder. The render view is letterboxed inside the parent using frame sizes from
 * the stream request or from format-change callbacks, and touch gestures scale and translate it
 * with clamped offsets.
 */
package com.dalvalin.icatch.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvalin.icatch.R;

import java.util.Timer;
import java.util.TimerTask;

public class MPreviewView extends RelativeLayout implements TextureView.SurfaceTextureListener, SurfaceHolder.Callback {

    /**
     * Log tag shared by every log call in this view.
     */
    private static String TAG = "MPreviewView";
    /**
     * Set when a SurfaceView or TextureView surface becomes usable and cleared when it is
     * destroyed or a new render view is created; it gates starting, resuming and letterboxing.
     */
    private boolean hasSurface = false;
    /**
     * Records a startPreview call made while no surface existed, so the next surface-available
     * callback starts streaming; startStreamingAndDecode and stopPreview clear it.
     */
    private boolean needStart = false;
    /**
     * Output surface handed to the decoder by resumeDecoder; for TextureView it is a wrapper
     * created here and released on destroy.
     */
    private Surface surface;
    private FramePtsChangedListener framePtsChangedListener = null;
    /**
     * Source video size used for aspect-ratio fitting; filled from stream parameters or from the
     * player's format callback, and left unchanged when neither gives a value.
     */
    private int frameWidth = 0, frameHeigth = 0;
    /**
     * Parent size used for the last letterbox pass; setTextViewArea skips work while it matches,
     * and createTextureView zeroes it so a new view is laid out again.
     */
    private int lastWidth = 0, lastHeigth = 0;
    /**
     * True after the display has been paused, so freezeDecoder pauses at most once until
     * resumeDecoder clears it.
     */
    private boolean freeze = false;
    private ProgressBar mProgressBar;
    private ImageView mPreviewImage;
    private View parentView;
    private RelativeLayout txvContainer;
    /**
     * The render view, either a TextureView or a SurfaceView; it stays null until startPreview and
     * is the target of all scale and translation calls.
     */
    private View textureView;
    private TextView scaleTxt;
    /**
     * Finger positions: pA is the drag anchor from ACTION_DOWN or the first pinch finger, and pB
     * is the second pinch finger.
     */
    private PointF pA = new PointF();
    private PointF pB = new PointF();
    /**
     * Zoom pivot in the render view's unscaled coordinates; pinch and double tap set it, and
     * adjustTranslation clamps against it.
     */
    private PointF midPoint = new PointF();
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    /**
     * Gesture state: DRAG after one finger goes down, ZOOM after a wide enough two-finger press,
     * and NONE otherwise.
     */
    private int mode = NONE;
    /**
     * Finger spacing at the start of a pinch, the base for the ratio in ACTION_MOVE.
     */
    private float oldDist = 1f;
    /**
     * Scale committed at the start or end of a gesture; scale is the live value applied to the
     * view.
     */
    private float oldScale = 1f;
    private float scale = 1f;
    /**
     * Translation committed when the last drag ended; drag is the live translation, and a new drag
     * adds its finger movement to oldDrag.
     */
    private float[] oldDrag = {0f,0f};
    private float[] drag = {0f,0f};
    /**
     * Screen point a pinch or double tap centred on, and the pivot most recently applied to the
     * view.
     */
    private float[] touchMidPoint = {0f,0f};
    private float[] pivotPoint = {0f,0f};
    private GestureDetector gestureDetector = null;
    private ClickListener clickListener = null;
    private MediaStreamPlayer mediaStreamPlayer = null;
    private OnStreamingStatusChangedListener onStreamingStatusChangedListener;
    private OnStreamSizeChangeListener  onStreamSizeChangeListener;

    /**
     * Passed to the player with the render view; when set, panoramic frames get wrap-content
     * layout instead of letterboxing.
     */
    private boolean sdkRender = false;
    private static final float MAX_SCALE = 5f;
    private static final float MID_SCALE = 2.5f;
    private static final float MIN_SCALE = 1.0f;

    private Timer hideScaleTxtTimer;
    /**
     * Minimum finger spacing in pixels for a two-finger press or move to count as a pinch.
     */
    private static final float MIN_DISTANCE = 100f;
    private RelativeLayout connect_loading_layout;
    private ProgressBar connect_loading_bar;
    private TextView connect_loading_txt;
    /**
     * Defaults to SurfaceView; any value other than the two constants below makes
     * createTextureView return null.
     */
    private int surfaceType = Surface_SurfaceView;//surface models
    private static final int Surface_SurfaceView = 1; // surface models
    private static final int Surface_TextureView = 2; // texture models
    /**
     * When false, onTouchEvent and the double-tap handler return false without zooming.
     */
    private boolean enableZoom = false;

    public MPreviewView(Context context) {
        this(context, null);
    }

    public MPreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here; it inflates the child views before wiring the zoom
     * label and gesture detector, which need scaleTxt to exist.
     */
    public MPreviewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        initClickListen();
    }

    /**
     * Inflates the child layout into this view and caches its children.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.media_render_view_layout, this);
        mProgressBar = (ProgressBar)findViewById(R.id.media_camera_preview_loading);
        mPreviewImage = (ImageView)findViewById(R.id.media_camera_pv_image);
        txvContainer = (RelativeLayout)findViewById(R.id.media_txv_container);
        parentView = (View)txvContainer.getParent();
        connect_loading_layout = (RelativeLayout)findViewById(R.id.media_connect_loading_layout);
        connect_loading_bar = (ProgressBar)findViewById(R.id.media_connect_loading_bar);
        connect_loading_txt = (TextView)findViewById(R.id.media_connect_loading_txt);
        scaleTxt = (TextView)findViewById(R.id.media_scale_txt);

        // Watches the container's parent so a rotation or resize re-runs the letterbox pass.
        parentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only a size change counts; a move that keeps width and height does not trigger
                // layout.
                if (((right - left != oldRight - oldLeft) || (bottom - top != oldBottom - oldTop))) {
                    // Posted so it runs after the layout pass ends and getWidth returns the new
                    // size.
                    txvContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            setTextViewArea();
                        }
                    });
                }
            }
        });
    }

    /**
     * Zero or negative values are treated as no resource and leave the background unchanged.
     */
    public void setContainerBackground(int img) {
        if (txvContainer != null && img > 0) {
            txvContainer.setBackgroundResource(img);
        }
    }

    public void setEnableZoom(boolean enableZoom) {
        this.enableZoom = enableZoom;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setSdkRender(boolean sdkRender) {
        this.sdkRender = sdkRender;
    }

    /**
     * Expects 1 (SurfaceView) or 2 (TextureView); it only matters before the first startPreview,
     * because the render view is created once.
     */
    public void setSurfaceType(int st) {
        this.surfaceType = st;
   }

    /**
     * Builds a new render view whose surface callbacks come back to this class; hasSurface and the
     * last-size cache are reset because the new view has no surface yet.
     */
    private View createTextureView() {
        View surfaceV = null;
        Log.d(TAG, "createTextureView surfaceType:"+surfaceType);
        hasSurface = false;
        lastWidth = 0;
        lastHeigth = 0;
        if(surfaceType == Surface_TextureView) {
            TextureView textureView = new TextureView(getContext());
            textureView.setSurfaceTextureListener(this);
            surfaceV = textureView;
        } else if (surfaceType == Surface_SurfaceView) {
            SurfaceView surfaceView= new SurfaceView(getContext());
            surfaceView.getHolder().addCallback(this);
            surfaceV = surfaceView;
        }

        // An unknown surfaceType produces no view.
        if (surfaceV == null) {
            return null;
        }

        // Starts full size and centred; setSurfaceViewLayoutParams shrinks it to the frame aspect
        // once sizes are known.
        RelativeLayout.LayoutParams txvParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        txvParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        surfaceV.setLayoutParams(txvParams);
        return surfaceV;
    }

    public void setBackgroundImage(int img) {
        mPreviewImage.setImageResource(img);
    }

    public void setBackgroundImage(byte[] img) {
        if (img != null) {
            // decodeByteArray returns null for data it cannot decode, which leaves the image view
            // empty.
            Bitmap bmp = BitmapFactory.decodeByteArray(img, 0, img.length);
            mPreviewImage.setImageBitmap(bmp);
        }
    }

    /**
     * The argument is passed to setText as a string resource id.
     */
    public void showConnectLoading(int img) {
        connect_loading_txt.setText(img);
        connect_loading_layout.setVisibility(VISIBLE);
    }

    public void closeConnectLoading() {
        connect_loading_layout.setVisibility(GONE);
    }

    /**
     * SurfaceView path: keeps the holder's surface, lays out, performs any deferred start, and
     * reattaches the surface to a running stream.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log.d(TAG, " surfaceCreated hasSurface=" + hasSurface + " needStart="+needStart);
        // A surface that is already held is kept rather than replaced.
        if (!hasSurface) {
            hasSurface = true;
            surface = surfaceHolder.getSurface();
        }
        // Runs here because setTextViewArea returns early while hasSurface is false.
        setTextViewArea();
        if (needStart) {
            startStreamingAndDecode();
        }
        resumeDecoder();
        // Shows the placeholder until frames arrive; the frame-loading observer hides it. This
        // line reads mediaStreamPlayer with no null check, so setStream must come first.
        if (!mediaStreamPlayer.isStreaming()) {
            setCameraImageVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the player's viewport equal to the surface's new pixel size.
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        Log.d(TAG, " surfaceChanged width:" + width + " height:" + height);
        if((mediaStreamPlayer != null) ) {
            mediaStreamPlayer.setViewPort(0, 0, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The surface is not released here, since the SurfaceHolder owns it; display is only
        // paused.
        Log.d(TAG, " surfaceDestroyed");
        hasSurface = false;
        freezeDecoder();
    }

    /**
     * TextureView path: wraps the SurfaceTexture in a new Surface owned by this view, then does
     * the same start and resume steps as surfaceCreated.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        Log.d(TAG, " onSurfaceTextureAvailable hasSurface=" + hasSurface + " needStart="+needStart);
        if (!hasSurface) {
            hasSurface = true;
            surface = new Surface(surfaceTexture);
        }
        setTextViewArea();
        if (needStart) {
            startStreamingAndDecode();
        }
        resumeDecoder();
        if (!mediaStreamPlayer.isStreaming()) {
            setCameraImageVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        Log.d(TAG, " onSurfaceTextureSizeChanged width:" + width + " height:" + height);
        if((mediaStreamPlayer != null) ) {
            mediaStreamPlayer.setViewPort(0, 0, width, height);
        }
        // A size change invalidates the zoom geometry, so zoom returns to 1x with no translation.
        resetScale();
    }

    /**
     * Pauses display and releases the Surface wrapper made in onSurfaceTextureAvailable; returning
     * true lets the TextureView release the SurfaceTexture.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        Log.d(TAG, " onSurfaceTextureDestroyed");
            hasSurface = false;
            freezeDecoder();
            if (surface != null) {
                surface.release();
                surface = null;
            }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    /**
     * Must be called before the render view gets a surface, because the surface callbacks and
     * setTextViewArea use the player without a null check.
     */
    public void setStream(MediaStreamPlayer mediaStreamPlayer) {
        this.mediaStreamPlayer = mediaStreamPlayer;
    }

    /**
     * Creates the render view once at index 0, so the overlay children draw above it, then starts
     * now or defers through needStart until a surface exists.
     */
    public  void startPreview() {
        if(textureView == null) {
            textureView = createTextureView();
            txvContainer.addView(textureView, 0);
        }

        Log.i(TAG, "startStream ------- hasSurface= " + hasSurface);
        Log.i(TAG, "startStream ------- needStart= " + needStart);

        if (!hasSurface) {
            // Defer the start until the surface becomes available
            needStart = true;
            Log.i(TAG, "startStream ------- needStart= " + true);
        } else {
            startStreamingAndDecode();
        }
    }

    public void setLoadingBarVisibility(int visibility) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(visibility);
        }
    }

    public void setCameraImageVisibility(int visibility) {
        if (mPreviewImage != null) {
            mPreviewImage.setVisibility(visibility);
        }
    }

    public void addFramePtsChangedListener(FramePtsChangedListener _framePtsChangedListener) {
        this.framePtsChangedListener = _framePtsChangedListener;
    }

    /**
     * Reads the frame size from the stream request, preferring preview parameters over video file
     * parameters; if neither exists it keeps the previous frame size.
     */
    @SuppressWarnings("deprecation")
    public void setTextViewArea() {
        if ((!hasSurface) || textureView == null) {
            Log.e(TAG, "surfaceView == null!");
            return;
        }
        StreamRequest streamRequest = mediaStreamPlayer.getStreamRequest();
        if((streamRequest != null) && streamRequest.getPreviewStreamParam() != null) {
            PreviewStreamParam psp = streamRequest.getPreviewStreamParam();
            frameHeigth = psp.getHeight();
            frameWidth = psp.getWidth();
        } else if ((streamRequest != null) && streamRequest.getVideotreamParam() != null) {
            VideoStreamParam vsp = streamRequest.getVideotreamParam();
            frameHeigth = vsp.getDeviceFile().getFileHeight();
            frameWidth = vsp.getDeviceFile().getFileWidth();
        }

        // The frame size is still unknown, so there is no aspect ratio to fit and layout is left
        // as it is.
        if (frameHeigth == 0 || frameWidth == 0) {
            Log.e(TAG, "frameHeigth == 0 || frameWidth == 0");
            return;
        }

        // Fits against this view's parent, not against the txvContainer it sits in.
        View pv = (View) MPreviewView.this.getParent();

        int mWidth = pv.getWidth();
        int mHeigth = pv.getHeight();

        Log.i(TAG, "setTextViewArea mWidth:" + mWidth + " mHeigth:" + mHeigth);
        Log.i(TAG, "setTextViewArea frameWidth:" + frameWidth + " frameHeigth:" + frameHeigth);

        if (mWidth == 0 || mHeigth == 0) {
            Log.e(TAG, "mWidth == 0 || mHeigth == 0");
            return;
        }
        // lastWidth of 0 means no pass has run yet; a repeat call with the same parent size
        // returns early.
        if ((lastWidth != 0 && lastWidth == mWidth) && (lastHeigth != 0 && lastHeigth == mHeigth)) {
            // width not changed
            Log.e(TAG, "width not changed!");
            return;
        }

        lastWidth = mWidth;
        lastHeigth = mHeigth;

        setSurfaceViewLayoutParams(mWidth, mHeigth, frameWidth, frameHeigth);

        Log.i(TAG, "end setTextViewArea ");
    }

    /**
     * Re-fits using the stored frame size and the current parent size, without the unchanged-size
     * check.
     */
    public void setSurfaceViewLayoutParams() {
        View pv = (View) MPreviewView.this.getParent();
        int mWidth = pv.getWidth();
        int mHeigth = pv.getHeight();
        Log.i(TAG, "setSurfaceViewLayoutParams mWidth:" + mWidth + " mHeigth:" + mHeigth);
        setSurfaceViewLayoutParams(mWidth, mHeigth, frameWidth, frameHeigth);
    }

    /**
     * Fits the frame inside mWidth by mHeigth keeping aspect. For a 1080x1920 parent and a
     * 1920x1080 frame, calWidth is 1080*1080/1920 = 607, which fits, giving 1080x607; for a
     * 1920x1080 parent and a 640x480 frame, calWidth is 1440, which is more than 1080, so the
     * width becomes 1080*640/480 = 1440, giving 1440x1080.
     */
    public void setSurfaceViewLayoutParams(int mWidth, int mHeigth, int frameWidth, int frameHeigth) {
        if (textureView == null) {
            return;
        }

        int setWidth = mWidth, setHeigth = mHeigth;

        // Panoramic frames under SDK rendering use wrap content and are centred instead of being
        // letterboxed.
        if(sdkRender && isPanorama(frameWidth,frameHeigth)) {
            Log.d(TAG, "setTextureViewLayoutParams isPanorama");
            RelativeLayout.LayoutParams txvParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            txvParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            textureView.setLayoutParams(txvParams);
        } else {

            if (frameHeigth > 0 && frameWidth > 0) {
                // Despite its name this is the height matching the full width; integer division
                // truncates.
                int calWidth = mWidth * frameHeigth / frameWidth;
                if (calWidth <= mHeigth) {
                    setHeigth = calWidth;
                } else {
                    setWidth = mHeigth * frameWidth / frameHeigth;
                }
            } else {
                Log.e(TAG, "setTextViewArea frameWidth or frameHeight <= 0!!!");
                setWidth = mWidth;
                // With no frame size, a 16:9 box at full width is used, e.g. 1280 wide gives 720
                // high.
                setHeigth = setWidth * 9 / 16;
            }

            Log.d(TAG, "setTextureViewLayoutParams width=" + setWidth + " height=" + setHeigth);

            RelativeLayout.LayoutParams txvParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            txvParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            txvParams.height = setHeigth;
            txvParams.width = setWidth;
            textureView.setLayoutParams(txvParams);
        }
    }

    /**
     * Stops the player and cancels any deferred start; the loading bar is hidden on the UI thread,
     * and getHandler is null while detached, which skips that step.
     */
    public void stopPreview() {
        Log.d(TAG,"stopPreview");
        if(mediaStreamPlayer != null)
            mediaStreamPlayer.stop();
        needStart = false;

        Handler handler = getHandler();
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    setLoadingBarVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Pauses display only for a running stream that is not already frozen.
     */
    public void freezeDecoder() {
        if (!freeze && mediaStreamPlayer != null && mediaStreamPlayer.isStreaming()) {
            mediaStreamPlayer.setDisplayPaused(true);
            freeze = true;
        }
    }

    /**
     * Has no freeze check: each call with a running stream re-hands the current surface to the
     * decoder and unpauses it.
     */
    public void resumeDecoder() {
        if (mediaStreamPlayer != null && mediaStreamPlayer.isStreaming()) {
            mediaStreamPlayer.setMediaCodecOutputSurface(surface);
            mediaStreamPlayer.setDisplayPaused(false);
            freeze = false;
        }
    }

    public  void setFrameLoadingListener() {
        if (mediaStreamPlayer != null) {
            // The player may call notify off the UI thread, so work is posted. true shows the
            // loading bar; false means frames are arriving, so the connect overlay, placeholder
            // and bar are hidden.
            ICameraObserver loadingObserver = new ICameraObserver() {
                @Override
                public void notify(final Object loading) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if ((Boolean) loading) {
                                setLoadingBarVisibility(View.VISIBLE);
                            } else {
                                closeConnectLoading();
                                setCameraImageVisibility(View.GONE);
                                setLoadingBarVisibility(View.GONE);
                            }

                        }
                    });
                }
            };
            Log.d(TAG, "setFrameLoadingListener:loadingObserver = " + loadingObserver);
            mediaStreamPlayer.setFrameLoadingObserver(loadingObserver);
        }
    }


    /**
     * Returns null while the placeholder or loading bar is visible, and also when the render view
     * is a SurfaceView; otherwise the TextureView's frame scaled to w by h.
     */
    public Bitmap capture(int w, int h) {
        Bitmap ret = null;
        //For TextureView
        if ( mPreviewImage.getVisibility() == View.VISIBLE
                || (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) ) {

        } else {
            if (textureView instanceof TextureView) {
                ret  =((TextureView)textureView).getBitmap(w,h);
            }
        }
        return ret;
    }

    /**
     * For TextureView each call wraps the SurfaceTexture in a new Surface that the caller then
     * holds; for SurfaceView it returns the holder's surface.
     */
    public Surface getSurface() {

        Surface surface = null;
        if (textureView == null) {
            return null;
        }

        if(textureView instanceof TextureView) {
            SurfaceTexture surfaceTexture = ((TextureView)textureView).getSurfaceTexture();
            surface = new Surface(surfaceTexture);
        } else if (textureView instanceof SurfaceView) {
            surface = ((SurfaceView)textureView).getHolder().getSurface();

        }
        return surface;
    }

    /**
     * Clears needStart first, registers a format listener, then configures and starts the player
     * on a new thread so start() does not block the UI thread.
     */
    private void startStreamingAndDecode() {
        Log.d(TAG, "startStreamingAndDecode");
        needStart = false;

        if(mediaStreamPlayer != null){
            mediaStreamPlayer.setStreamFormatListener(new StreamFormatListener() {
                @Override
                public void onFormatChanged(MVideoFormat mVideoFormat) {
                    int w = mVideoFormat.getVideoW();
                    int h = mVideoFormat.getVideoH();
                    // Non-positive sizes keep the old frame size, but the relayout still runs.
                    if (w > 0 && h > 0) {
                        frameHeigth = h;
                        frameWidth = w;
                    }
                    // Layout must change on the UI thread, and the format callback may come from
                    // elsewhere.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            View pv = (View) MPreviewView.this.getParent();
                            int mWidth = pv.getWidth();
                            int mHeigth = pv.getHeight();
                            setSurfaceViewLayoutParams(mWidth, mHeigth, frameWidth, frameHeigth);
                        }
                    });
                }
            });
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (textureView == null) {
                        return;
                    }

                    Log.d(TAG, "do  setFrameLoadingListener:" );
                    setFrameLoadingListener();
                    mediaStreamPlayer.setSurfaceView(textureView, sdkRender);
                    if(framePtsChangedListener != null) {
                        mediaStreamPlayer.setFramePtsChangedListener(framePtsChangedListener);
                    }
                    // A paused display means the stream is already running, so instead of starting
                    // again the surface is reattached on the UI thread and success is reported.
                    // All listener calls in this block run on the worker thread.
                    if (!mediaStreamPlayer.isDisplayPaused()) {
                        if (mediaStreamPlayer.start()) {
                            if(onStreamingStatusChangedListener != null) {
                                onStreamingStatusChangedListener.onStreamingSuccess();
                            }
                            if(onStreamSizeChangeListener != null) {
                                onStreamSizeChangeListener.onComplete();
                            }
                        } else {
                            // A false start() reports the launch-failed string and an error to the
                            // size listener.
                            if(onStreamingStatusChangedListener != null) {
                                onStreamingStatusChangedListener.onStreamingError(R.string.media_text_stream_launch_failed);
                            }
                            if(onStreamSizeChangeListener != null) {
                                onStreamSizeChangeListener.onError();
                            }
                        }
                    } else {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (hasSurface) {
                                    mediaStreamPlayer.setMediaCodecOutputSurface(surface);
                                    mediaStreamPlayer.setDisplayPaused(false);
                                    freeze = false;
                                }
                            }
                        });
                        if(onStreamSizeChangeListener != null) {
                            onStreamSizeChangeListener.onComplete();
                        }
                    }

                    Log.d(TAG, "call preview.startStreaming, getStream");
                } catch (PreviewingByOthersException e) {
                    e.printStackTrace();
                    if(onStreamingStatusChangedListener != null) {
                        onStreamingStatusChangedListener.onStreamingError(R.string.media_text_previewing_by_other);
                    }
                }
            }
        }).start();
    }

    public void addOnStreamingStatusChangedListener(OnStreamingStatusChangedListener l) {
        this.onStreamingStatusChangedListener = l;
    }

    public void setOnStreamSizeChangeListener(OnStreamSizeChangeListener l) {
        this.onStreamSizeChangeListener = l;
    }

    public void setClickListener(ClickListener listener) {
        clickListener = listener;
    }

    /**
     * Returns true without a render view, consuming events; returns false when zoom is off so
     * other handlers can take them. The touch listener set in setDoubleClickListen has already
     * passed each event to the gesture detector.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (textureView == null ) {
            return true;
        }
        if(!enableZoom) {
            return false;
        }

        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            // The first finger starts a possible drag; pA is its anchor and clicks are reported as
            // allowed.
            case MotionEvent.ACTION_DOWN:
                pA.set(event.getX(), event.getY());
                Log.d(TAG, "onTouchEvent ACTION_DOWN: pointAX = " + pA.x + ", pointAY = " + pA.y);
                mode = DRAG;
                notifyClickStatus(true);
                break;

            // Commits scale and translation so the next gesture builds on them.
            case MotionEvent.ACTION_UP:

                oldScale = scale;

                oldDrag[0] = drag[0];
                oldDrag[1] = drag[1];
                mode = NONE;
                Log.d(TAG, "onTouchEvent: ACTION_UP, oldScal = " + oldScale + ", oldDrag X = " + oldDrag[0] + ", Y = " + oldDrag[1]);
                break;

            // Lifting one of two fingers commits the scale and stops further action until a new
            // ACTION_DOWN, so the remaining finger does not drag.
            case MotionEvent.ACTION_POINTER_UP:
                Log.d(TAG, "onTouchEvent: ACTION_POINTER_UP");
                oldScale = scale;
                mode = NONE;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                Log.d(TAG, "onTouchEvent: ACTION_POINTER_DOWN");
                mode = NONE;
                // Action index 2 or higher is a third finger, which is ignored.
                if (event.getActionIndex() > 1) {
                    // 仅监听两根手指的缩放/拖动
                    Log.d(TAG, "onTouchEvent: 3rd finger pressed");
                    break;
                }
                if (event.getPointerCount() != 2) {
                    Log.d(TAG, "onTouchEvent: event.getPointerCount() != 2");
                    break;
                }
                pA.set(event.getX(0), event.getY(0));
                pB.set(event.getX(1), event.getY(1));

                //计算缩放中心点
                oldScale = scale;
                midPoint.set(pivotPoint[0], pivotPoint[1]);
                touchMidPoint[0] = (pA.x + pB.x) / 2f;
                touchMidPoint[1] = (pA.y + pB.y) / 2f;
                float mpX = touchMidPoint[0];
                float mpY = touchMidPoint[1];
                // When already zoomed, the screen midpoint is mapped back into unscaled view
                // coordinates. For example, oldScale 2, previous pivot (100,100), drag (0,0) and
                // touch midpoint (300,200) give (100+200/2, 100+100/2) = (200,150).
                if (oldScale > MIN_SCALE) {
                    mpX = midPoint.x + (touchMidPoint[0] - midPoint.x)/oldScale - drag[0]/oldScale ;
                    mpY = midPoint.y + (touchMidPoint[1] - midPoint.y)/oldScale - drag[1]/oldScale ;
                }
                midPoint.set(mpX, mpY);
                oldDist = spacing(pA, pB);
                Log.d(TAG, "onTouchEvent ACTION_POINTER_DOWN: pointAX = " + pA.x + ", pointAY = " + pA.y);
                Log.d(TAG, "onTouchEvent ACTION_POINTER_DOWN: pointBX = " + pB.x + ", pointBY = " + pB.y);
                // Fingers closer than MIN_DISTANCE stay in NONE, so no zoom happens.
                if (oldDist > MIN_DISTANCE) {
                    mode = ZOOM;
                    notifyClickStatus(false);
                    Log.d(TAG, "onTouchEvent ACTION_POINTER_DOWN: midPointX = " + midPoint.x + ", midPointY = " + midPoint.y + ", oldScal = " + oldScale);
                }

                break;

            case MotionEvent.ACTION_MOVE:
                // The scale follows the change in finger spacing: oldDist 200, new distance 300
                // and oldScale 1.5 give 2.25, which is then clamped to the range 1 to 5.
                if (mode == ZOOM && event.getPointerCount() == 2) {
                    // 仅监听两根手指的缩放，下同
                    Log.d(TAG, "onTouchEvent: zooming ...");
                    float dist = spacing(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    if (dist > MIN_DISTANCE) {
                        // 进行缩放
                        Log.d(TAG, "onTouchEvent: pointAX = " + event.getX(0) + ", pointAY = " + event.getY(0));
                        scale = dist / oldDist * oldScale;
                        Log.d(TAG, "onTouchEvent: pointBX = " + event.getX(1) + ", pointAY = " + event.getY(1));
                        Log.d(TAG, "onTouchEvent: zooming ...scale = " + scale + ", new Dist = " + dist + ", oldDist = " + oldDist + ", oldScal = " + oldScale);
                        // 设置缩放值
                        if (!(scale >= MIN_SCALE && scale <= MAX_SCALE)) {
                            if (scale > MAX_SCALE) {
                                scale = MAX_SCALE;
                            } else {
                                scale = MIN_SCALE;
                            }
                        }
                        // keep the event midPt to the original place
                        setScale(midPoint.x, midPoint.y, scale);
                    }
                } else if (mode == DRAG) {
                    // At 1x a drag is still applied, but adjustTranslation clamps it back to 0,
                    // since every bound is 0 there.
                    if (scale > MIN_SCALE) {
                        // 意欲拖动
                        notifyClickStatus(false);
                    }
                    // Translation is the movement since ACTION_DOWN plus the committed offset from
                    // earlier drags.
                    drag[0] = event.getX() - pA.x + oldDrag[0];
                    drag[1] = event.getY() - pA.y + oldDrag[1];
                    Log.d(TAG, "onTouchEvent: dragging ..., X = " + drag[0] + ", Y = " + drag[1]);
                    setTranslation(drag[0], drag[1]);
                    adjustTranslation();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private float spacing(PointF pointA, PointF pointB) {
        return spacing(pointA.x, pointA.y, pointB.x, pointB.y);
    }

    /**
     * Euclidean distance between two points in pixels.
     */
    private float spacing(float x1, float y1, float x2, float y2) {
        float x = x1 - x2;
        float y = y1 - y2;
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Returns to 1x about the origin; setScale clears the translation for scale 1.
     */
    private void resetScale() {
        scale = 1.0f;
        midPoint.set(0.0f, 0.0f);
        setScale(midPoint.x, midPoint.y, scale);
    }

    /**
     * At 1x the translation is cleared. When already zoomed, the translation moves the pivot to
     * touchMidPoint so the zoomed content stays under the fingers; on a first zoom from 1x the
     * pivot is the touch point itself, so no shift is needed. Offsets are then clamped and the
     * label updated.
     */
    private void setScale(float centerX, float centerY, float s) {

        if(s == 1) {
            drag[0] = 0;
            drag[1] = 0;
            setTranslation(0, 0);
            oldDrag[0] = drag[0];
            oldDrag[1] = drag[1];
        } else if(oldScale > MIN_SCALE) {
            drag[0] = touchMidPoint[0] - centerX;
            drag[1] = touchMidPoint[1] - centerY;
            setTranslation(drag[0], drag[1]);
            oldDrag[0] = drag[0];
            oldDrag[1] = drag[1];
        }
        textureView.setPivotX(centerX);
        textureView.setPivotY(centerY);
        textureView.setScaleX(s);
        textureView.setScaleY(s);
        pivotPoint[0] = centerX;
        pivotPoint[1] = centerY;

        adjustScale(centerX, centerY, s);
        scaleChanged(s);
    }

    /**
     * Limits translation so the scaled view never shows a gap at an edge. For width 1000, pivot x
     * 250 and scale 3, the left bound is 2*250 = 500 and the right bound 2*750 = 1500, so a
     * translationX of 600 becomes 500.
     */
    private void adjustScale(float centerX, float centerY, float s) {
        float transX = textureView.getTranslationX();
        float offXLeft = (s - MIN_SCALE) * centerX;
        float offXRight = (s - MIN_SCALE) * (textureView.getWidth() - centerX);
        float transY = textureView.getTranslationY();
        float offYUp = (s - MIN_SCALE) * centerY;
        float offYDown = (s - MIN_SCALE) * (textureView.getHeight() - centerY);

        if (transX > offXLeft) {
            drag[0] = offXLeft;
            textureView.setTranslationX(offXLeft);
        } else if (-transX > offXRight) {
            drag[0] = -offXRight;
            textureView.setTranslationX(-offXRight);
        }

        if (transY > offYUp) {
            drag[1] = offYUp;
            textureView.setTranslationY(offYUp);
        } else if (-transY > offYDown) {
            drag[1] = -offYDown;
            textureView.setTranslationY(-offYDown);
        }
    }

    private void setTranslation(float dX, float dY) {
        textureView.setTranslationX(dX);
        textureView.setTranslationY(dY);
    }

    /**
     * Same clamp as adjustScale, but it uses midPoint and the live scale, for drags.
     */
    private void adjustTranslation() {
        float transX = textureView.getTranslationX();
        float offXLeft = midPoint.x * (scale - MIN_SCALE);
        float offXRight = (textureView.getWidth() - midPoint.x) * (scale - MIN_SCALE);
        float transY = textureView.getTranslationY();
        float offYUp = midPoint.y * (scale - MIN_SCALE);
        float offYDown = (textureView.getHeight() - midPoint.y) * (scale - MIN_SCALE);

        if (transX > offXLeft) {
            drag[0] = offXLeft;
            textureView.setTranslationX(offXLeft);
        } else if (-transX > offXRight) {
            drag[0] = -offXRight;
            textureView.setTranslationX(-offXRight);
        }

        if (transY > offYUp) {
            drag[1] = offYUp;
            textureView.setTranslationY(offYUp);
        } else if (-transY > offYDown) {
            drag[1] = -offYDown;
            textureView.setTranslationY(-offYDown);
        }

    }

    /**
     * Cycles the zoom: below 2.5 goes to 2.5, below 5 goes to 5, and 5 goes back to 1.
     */
    private void doubleClickScale(float pivotPointX, float pivotPointY) {
        if (scale < MID_SCALE) {
            scale = MID_SCALE;
        } else if (scale < MAX_SCALE) {
            scale = MAX_SCALE;
        } else  {
            scale = MIN_SCALE;
        }
        setScale(pivotPointX, pivotPointY, scale);
        Log.d(TAG, "doubleClickScale: , pivotPointX = " + pivotPointX + ", pivotPointY = " + pivotPointY + ", scale = " + scale);
    }

    private void initClickListen() {
        // Tapping the zoom label steps the zoom too; from 1x it pivots on the render view's
        // centre, otherwise on the current pivot.
        scaleTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(textureView != null) {
                    if (scale == MIN_SCALE) {
                        midPoint.set(textureView.getWidth() / 2, textureView.getHeight() / 2);
                    }
                    doubleClickScale(midPoint.x, midPoint.y);
                }
            }
        });
        setDoubleClickListen();
    }


    /**
     * 双击缩放监听
     */
    private void setDoubleClickListen() {

        //添加双击手势
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {

                // The same early returns as onTouchEvent: consume without a view, and decline when
                // zoom is off.
                if (textureView == null) {
                    return true;
                }
                if(!enableZoom) {
                    return false;
                }

                // The second tap's ACTION_UP only commits the scale; zooming happens on its other
                // events.
                if(e.getAction() == MotionEvent.ACTION_UP) {
                    oldScale = scale;
                    return true;
                }
                Log.d(TAG, "onDoubleTapEvent: , e.getX = " + e.getX() + ", e.getY = " + e.getY() + ", oldScale = " + scale);

                //执行缩放
                float px = e.getX();
                float py = e.getY();
                touchMidPoint[0] = e.getX();
                touchMidPoint[1] = e.getY();
                //计算缩放中心点
                oldScale = scale;
                // When already zoomed, the tap is mapped into unscaled coordinates using the
                // committed oldDrag, as the pinch code does with drag.
                if (oldScale > MIN_SCALE) {
                    px = midPoint.x + (touchMidPoint[0] - midPoint.x)/oldScale - oldDrag[0]/oldScale ;
                    py = midPoint.y + (touchMidPoint[1] - midPoint.y)/oldScale - oldDrag[1]/oldScale ;
                }
                midPoint.set(px, py);
                doubleClickScale(px, py);
                return super.onDoubleTapEvent(e);
            }

            // Fires the view's click only after a tap is known not to start a double tap.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // 单击监听
                performClick();
                return super.onSingleTapConfirmed(e);
            }
        });
        // Passes each event to the gesture detector and returns false, so onTouchEvent still
        // handles pinch and drag.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });
    }

    /**
     * true is sent when a finger goes down; false when a gesture becomes a zoom, or a drag while
     * zoomed.
     */
    private void notifyClickStatus(boolean isClickable) {
        if (clickListener != null) {
            clickListener.notifyClickStatus(isClickable);
        }
    }

    private void scaleChanged(float s) {
        // Shows the scale with one decimal, e.g. 2.5X; it stays visible while zoomed and hides 3
        // seconds after returning to 1x.
        scaleTxt.setText(String.format("%.1fX", s));
        if(s > MIN_SCALE) {
            cancelHideScaleTxtTimer();
            scaleTxt.setVisibility(View.VISIBLE);
        } else {
            startHideScaleTxtTimer();
        }
    }

    /**
     * Replaces any pending hide; the Handler is made on the calling thread, so the Timer's task
     * hides the label back on that thread.
     */
    private void startHideScaleTxtTimer() {
        cancelHideScaleTxtTimer();
        hideScaleTxtTimer = new Timer();
        final Handler handler = new Handler();
        hideScaleTxtTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        scaleTxt.setVisibility(View.GONE);
                    }
                });
            }
        }, 3000);
    }

    private void cancelHideScaleTxtTimer() {
        if(hideScaleTxtTimer != null) {
            hideScaleTxtTimer.cancel();
            hideScaleTxtTimer = null;
        }
    }


    public interface ClickListener {
        void notifyClickStatus(boolean isSingleClick);
    }


    /**
     * Panoramic means width at least twice the height, e.g. 3840x1920 is panoramic and 1920x1080
     * is not; a zero side gives false.
     */
    public boolean isPanorama(long width, long height){
        if(width == 0 || height == 0){
            return false;
        }else {
            return  width >= height * 2;
        }
    }

    /**
     * Called from the streaming worker thread, not the UI thread.
     */
    public interface OnStreamingStatusChangedListener {

        void onStreamingSuccess();
        void onStreamingError(int e);
    }

    /**
     * onComplete follows a successful start or a resumed paused stream; onError follows a failed
     * start().
     */
    public interface OnStreamSizeChangeListener {
        void onError();
        void onComplete();
    }
}
