// Replacement of DKPlayer 3.3.7's StandardVideoController (own code, on the served layout
// dkplayer_layout_standard_controller and the served Complete/Error/Prepare/Title/LiveControl views): the app's fork
// changed addDefaultControlComponent to (boolean) and added title, thumb, progress listener, speed/screenshot/GPS
// switches, the screenshot preview and vodControlView. Shadows the served class (the app names it directly).
package xyz.doikki.videocontroller;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;

import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.LiveControlView;
import xyz.doikki.videocontroller.component.PrepareView;
import xyz.doikki.videocontroller.component.TitleView;
import xyz.doikki.videocontroller.component.VodControlView;
import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;

/**
 * Extends BaseVideoController, whereas DKPlayer's own StandardVideoController extends
 * GestureVideoController, so this stub has no swipe gestures for seeking, volume or brightness and
 * no double-tap to play or pause; a plain click on the controller toggles the controls instead.
 */
public class StandardVideoController extends BaseVideoController implements View.OnClickListener {

    public interface ProgressListener {
        void progress(int duration, int position);
    }

    protected ImageView mLockButton;
    protected ProgressBar mLoadingProgress;
    /** The on-demand control bar (null for live streams and before addDefaultControlComponent). */
    public VodControlView vodControlView;
    private PrepareView mPrepareView;
    private TitleView mTitleView;
    private ImageView mScreenshotView;
    private ProgressListener mProgressListener;
    private boolean mShowSpeed = true;
    private boolean mShowScreenshot = true;
    private boolean mHasGpsWater;
    private byte[] mTypeWatermark;

    public StandardVideoController(Context context) {
        this(context, null);
    }

    public StandardVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StandardVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dkplayer_layout_standard_controller;
    }

    @Override
    protected void initView() {
        super.initView();
        mLockButton = findViewById(R.id.lock);
        mLockButton.setOnClickListener(this);
        mLoadingProgress = findViewById(R.id.loading);
        mScreenshotView = new ImageView(getContext());
        mScreenshotView.setVisibility(GONE);
        int w = PlayerUtils.dp2px(getContext(), 96);
        addView(mScreenshotView, new LayoutParams(w, w * 9 / 16, Gravity.END | Gravity.CENTER_VERTICAL));
        setOnClickListener(v -> {
            if (mControlWrapper != null) mControlWrapper.toggleShowState();
        });
    }

    /** The usual set of controls: live streams get the live bar, files the on-demand bar. */
    public void addDefaultControlComponent(boolean isLive) {
        CompleteView completeView = new CompleteView(getContext());
        ErrorView errorView = new ErrorView(getContext());
        mPrepareView = new PrepareView(getContext());
        mPrepareView.setClickStart();
        mTitleView = new TitleView(getContext());
        addControlComponent(completeView, errorView, mPrepareView, mTitleView);
        if (isLive) {
            addControlComponent(new LiveControlView(getContext()));
        } else {
            vodControlView = new VodControlView(getContext());
            addControlComponent(vodControlView);
            applySwitches();
        }
    }

    private void applySwitches() {
        if (vodControlView == null) return;
        vodControlView.speedButton.setVisibility(mShowSpeed ? VISIBLE : GONE);
        vodControlView.screenshotButton.setVisibility(mShowScreenshot ? VISIBLE : GONE);
        vodControlView.gpsButton.setVisibility(mHasGpsWater ? VISIBLE : GONE);
    }

    public void setTitle(String title) {
        if (mTitleView != null) mTitleView.setTitle(title);
    }

    public void setThumb(Bitmap bitmap) {
        ImageView thumb = thumbView();
        if (thumb != null) thumb.setImageBitmap(bitmap);
    }

    /** Thumbnail from a URL or a local path. */
    public void setThumb(String url) {
        ImageView thumb = thumbView();
        if (thumb != null && url != null && !url.isEmpty()) Glide.with(getContext()).load(url).into(thumb);
    }

    private ImageView thumbView() {
        return mPrepareView == null ? null : mPrepareView.findViewById(R.id.thumb);
    }

    public void setProgressListener(ProgressListener progressListener) {
        mProgressListener = progressListener;
    }

    public void isShowSpeed(boolean show) {
        mShowSpeed = show;
        applySwitches();
    }

    public void isShowScreenshot(boolean show) {
        mShowScreenshot = show;
        applySwitches();
    }

    /** Shows the picture just taken for three seconds. */
    public void showScreenshotImg(String path) {
        if (path == null) return;
        Glide.with(getContext()).load(path).into(mScreenshotView);
        mScreenshotView.setVisibility(VISIBLE);
        mScreenshotView.postDelayed(() -> mScreenshotView.setVisibility(GONE), 3000);
    }

    /** Whether the video has GPS data, so that its watermark can be switched on and off. */
    public void hasGpsWater(boolean has) {
        mHasGpsWater = has;
        applySwitches();
    }

    /** Which watermark overlays are on (entry 0 = on), as set in the watermark settings. */
    public void refreshTypeWatermark(byte[] typeWatermark) {
        mTypeWatermark = typeWatermark;
    }

    /** Forgets the previous video's map/GPS state. */
    public void cleanMap() {
        hasGpsWater(false);
        if (vodControlView != null) vodControlView.isOpenGpsWater = true;
    }

    @Override
    protected void setProgress(int duration, int position) {
        super.setProgress(duration, position);
        if (mProgressListener != null) mProgressListener.progress(duration, position);
    }

    @Override
    public void onClick(View v) {
        if (v == mLockButton && mControlWrapper != null) mControlWrapper.toggleLockState();
    }

    @Override
    protected void onLockStateChanged(boolean isLocked) {
        mLockButton.setSelected(isLocked);
    }

    @Override
    protected void onPlayerStateChanged(int playerState) {
        mLockButton.setVisibility(playerState == VideoView.PLAYER_FULL_SCREEN ? VISIBLE : GONE);
        if (playerState != VideoView.PLAYER_FULL_SCREEN) {
            mIsLocked = false;
            mLockButton.setSelected(false);
        }
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        boolean loading = playState == VideoView.STATE_PREPARING || playState == VideoView.STATE_BUFFERING;
        mLoadingProgress.setVisibility(loading ? VISIBLE : GONE);
        if (playState == VideoView.STATE_IDLE) resetSpeed();
    }

    @Override
    public boolean onBackPressed() {
        if (mIsLocked) {
            show();
            return true;
        }
        // DKPlayer's class also leaves full screen on a back press and shows a toast when locked;
        // this stub does neither and hands every unlocked back press to the base class.
        return super.onBackPressed();
    }
}
