// Replacement of DKPlayer 3.3.7's BaseVideoController (own code): the app's fork added resetSpeed() and
// setDuration(long), which the served class lacks. It shadows the served class, so it keeps what the served
// BaseVideoView, ControlWrapper and control components call: setMediaPlayer, setPlayState, setPlayerState,
// onBackPressed, showNetWarning and the IVideoController members.
package xyz.doikki.videoplayer.controller;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import java.util.Map;

import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;

public abstract class BaseVideoController extends FrameLayout implements IVideoController {

    protected ControlWrapper mControlWrapper;
    protected Activity mActivity;
    protected boolean mShowing;
    protected boolean mIsLocked;
    protected int mDefaultTimeout = 4000;
    protected LinkedHashMap<IControlComponent, Boolean> mControlComponents = new LinkedHashMap<>();
    /** Duration forced by the app (ms, e.g. for TS files whose player reports none); 0 or less: the player's own. */
    private long mDuration = -1;
    private boolean mProgressRunning;

    protected final Runnable mFadeOut = this::hide;

    protected Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            if (mControlWrapper == null || !mProgressRunning) return;
            int position = (int) mControlWrapper.getCurrentPosition();
            int duration = mDuration > 0 ? (int) mDuration : (int) mControlWrapper.getDuration();
            setProgress(duration, position);
            if (mControlWrapper.isPlaying()) postDelayed(this, 1000 - position % 1000);
            else mProgressRunning = false;
        }
    };

    public BaseVideoController(Context context) {
        this(context, null);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected void initView() {
        if (getLayoutId() != 0) LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        mActivity = PlayerUtils.scanForActivity(getContext());
    }

    protected abstract int getLayoutId();

    public void setMediaPlayer(MediaPlayerControl mediaPlayer) {
        mControlWrapper = new ControlWrapper(mediaPlayer, this);
        for (IControlComponent component : mControlComponents.keySet()) component.attach(mControlWrapper);
    }

    public void addControlComponent(IControlComponent... components) {
        for (IControlComponent component : components) addControlComponent(component, false);
    }

    /** isDissociate: the component is told about states but its view is not added to the controller. */
    public void addControlComponent(IControlComponent component, boolean isDissociate) {
        mControlComponents.put(component, isDissociate);
        if (mControlWrapper != null) component.attach(mControlWrapper);
        if (!isDissociate && component.getView() != null) addView(component.getView(), 0);
    }

    public void setPlayState(int playState) {
        for (IControlComponent component : mControlComponents.keySet()) component.onPlayStateChanged(playState);
        onPlayStateChanged(playState);
    }

    public void setPlayerState(int playerState) {
        for (IControlComponent component : mControlComponents.keySet()) component.onPlayerStateChanged(playerState);
        onPlayerStateChanged(playerState);
    }

    /** Speed back to normal (the fork calls it when a new video starts). */
    public void resetSpeed() {
        if (mControlWrapper != null) mControlWrapper.setSpeed(1f);
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    @Override
    public void hide() {
        if (!mShowing) return;
        stopFadeOut();
        mShowing = false;
        handleVisibilityChanged(false);
    }

    @Override
    public void show() {
        if (mShowing) return;
        startFadeOut();
        mShowing = true;
        handleVisibilityChanged(true);
    }

    /**
     * This stub passes null as the animation to the components and to onVisibilityChanged on both
     * show and hide, unlike DKPlayer's controller, which hands them its fade-in and fade-out
     * animations.
     */
    private void handleVisibilityChanged(boolean visible) {
        if (!mIsLocked) {
            for (IControlComponent component : mControlComponents.keySet()) component.onVisibilityChanged(visible, null);
        }
        onVisibilityChanged(visible, null);
    }

    @Override
    public boolean isShowing() {
        return mShowing;
    }

    @Override
    public void startFadeOut() {
        stopFadeOut();
        postDelayed(mFadeOut, mDefaultTimeout);
    }

    @Override
    public void stopFadeOut() {
        removeCallbacks(mFadeOut);
    }

    @Override
    public void setLocked(boolean locked) {
        mIsLocked = locked;
        for (IControlComponent component : mControlComponents.keySet()) component.onLockStateChanged(locked);
        onLockStateChanged(locked);
    }

    @Override
    public boolean isLocked() {
        return mIsLocked;
    }

    @Override
    public void startProgress() {
        if (mProgressRunning) return;
        mProgressRunning = true;
        post(mShowProgress);
    }

    @Override
    public void stopProgress() {
        mProgressRunning = false;
        removeCallbacks(mShowProgress);
    }

    /**
     * This stub always reports no display cutout, and getCutoutHeight below always gives 0, unlike
     * DKPlayer, which checks the activity's window for a notch when cutout adaptation is on.
     */
    @Override
    public boolean hasCutout() {
        return false;
    }

    @Override
    public int getCutoutHeight() {
        return 0;
    }

    /**
     * This stub never asks for the mobile-network warning, unlike DKPlayer, which returns true on
     * a mobile network while playing over mobile data is not allowed.
     */
    public boolean showNetWarning() {
        return false;
    }

    /** Back leaves full screen first. */
    public boolean onBackPressed() {
        if (mControlWrapper != null && mControlWrapper.isFullScreen()) {
            mControlWrapper.stopFullScreen();
            return true;
        }
        return false;
    }

    protected void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    protected void onPlayStateChanged(int playState) {
        if (playState == VideoView.STATE_PLAYING) startProgress();
        else if (playState == VideoView.STATE_IDLE || playState == VideoView.STATE_ERROR) {
            stopProgress();
            mShowing = false;
        }
    }

    protected void onPlayerStateChanged(int playerState) {
    }

    protected void setProgress(int duration, int position) {
        for (Map.Entry<IControlComponent, Boolean> e : mControlComponents.entrySet()) e.getKey().setProgress(duration, position);
    }

    protected void onLockStateChanged(boolean isLocked) {
    }
}
