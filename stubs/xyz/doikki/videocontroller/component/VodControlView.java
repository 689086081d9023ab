// Replacement of DKPlayer 3.3.7's VodControlView (own code, on the served layout dkplayer_layout_vod_control_view):
// the app's fork added isOpenGpsWater and buttons for speed, screenshot, GPS watermark and download, which post
// VideoSpeedEvent / VideoViewEvent on EventBus. Shadows the served class (the app names it directly).
package xyz.doikki.videocontroller.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import xyz.doikki.videocontroller.R;
import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;

public class VodControlView extends FrameLayout implements IControlComponent, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    private static final String[] SPEEDS = {"1/30x", "1/5x", "1/2x", "1x", "2x", "5x"};

    protected ControlWrapper mControlWrapper;
    /** The GPS watermark is drawn while this is on (toggled by the GPS button). */
    public boolean isOpenGpsWater = true;

    private final LinearLayout mBottomContainer;
    private final ProgressBar mBottomProgress;
    private final SeekBar mSeekBar;
    private final TextView mCurrTime, mTotalTime;
    private final ImageView mPlayButton;
    public final TextView speedButton, screenshotButton, gpsButton, downloadButton;
    private int mSpeedIndex = 3;
    private boolean mShowBottomProgress = true;
    private boolean mDragging;

    public VodControlView(Context context) {
        this(context, null);
    }

    public VodControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VodControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        mBottomContainer = findViewById(R.id.bottom_container);
        mBottomProgress = findViewById(R.id.bottom_progress);
        mSeekBar = findViewById(R.id.seekBar);
        mCurrTime = findViewById(R.id.curr_time);
        mTotalTime = findViewById(R.id.total_time);
        mPlayButton = findViewById(R.id.iv_play);
        mSeekBar.setOnSeekBarChangeListener(this);
        mPlayButton.setOnClickListener(this);
        findViewById(R.id.fullscreen).setOnClickListener(this);
        speedButton = addButton(SPEEDS[mSpeedIndex]);
        screenshotButton = addButton("Shot");
        gpsButton = addButton("GPS");
        gpsButton.setVisibility(GONE);
        downloadButton = addButton("Save");
    }

    private TextView addButton(String word) {
        TextView b = new TextView(getContext());
        b.setText(word);
        b.setTextColor(0xFFFFFFFF);
        int p = PlayerUtils.dp2px(getContext(), 6);
        b.setPadding(p, p, p, p);
        b.setOnClickListener(this);
        mBottomContainer.addView(b);
        return b;
    }

    protected int getLayoutId() {
        return R.layout.dkplayer_layout_vod_control_view;
    }

    public void showBottomProgress(boolean isShow) {
        mShowBottomProgress = isShow;
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        // The animation argument is ignored, so the bar appears and hides at once, whereas
        // DKPlayer's VodControlView starts the given animation on the bottom container.
        mBottomContainer.setVisibility(isVisible ? VISIBLE : GONE);
        mBottomProgress.setVisibility(!isVisible && mShowBottomProgress ? VISIBLE : GONE);
    }

    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            case VideoView.STATE_IDLE:
            case VideoView.STATE_PLAYBACK_COMPLETED:
                setVisibility(GONE);
                mBottomProgress.setProgress(0);
                mSeekBar.setProgress(0);
                break;
            case VideoView.STATE_START_ABORT:
            case VideoView.STATE_PREPARING:
            case VideoView.STATE_PREPARED:
            case VideoView.STATE_ERROR:
                setVisibility(GONE);
                break;
            case VideoView.STATE_PLAYING:
            case VideoView.STATE_PAUSED:
            case VideoView.STATE_BUFFERING:
            case VideoView.STATE_BUFFERED:
                setVisibility(VISIBLE);
                mPlayButton.setSelected(mControlWrapper != null && mControlWrapper.isPlaying());
                break;
        }
    }

    /**
     * Empty in this stub, while DKPlayer's VodControlView marks the full-screen button selected in
     * full screen, clears it in normal mode and pads the bar around a display cutout.
     */
    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
        if (mDragging) return;
        // Only the played position is shown, because DKPlayer's VodControlView also sets the
        // secondary progress from the buffered percentage and this stub does not.
        if (duration > 0) {
            int pos = (int) (position * 1.0 / duration * mSeekBar.getMax());
            mSeekBar.setProgress(pos);
            mBottomProgress.setProgress(pos);
        }
        mTotalTime.setText(PlayerUtils.stringForTime(duration));
        mCurrTime.setText(PlayerUtils.stringForTime(position));
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
        onVisibilityChanged(!isLocked, null);
    }

    @Override
    public void onClick(View v) {
        if (mControlWrapper == null) return;
        if (v.getId() == R.id.fullscreen) {
            mControlWrapper.toggleFullScreen(PlayerUtils.scanForActivity(getContext()));
        } else if (v.getId() == R.id.iv_play) {
            mControlWrapper.togglePlay();
        } else if (v == speedButton) {
            mSpeedIndex = (mSpeedIndex + 1) % SPEEDS.length;
            speedButton.setText(SPEEDS[mSpeedIndex]);
            EventBus.getDefault().post(new VideoSpeedEvent(mSpeedIndex));
        } else if (v == screenshotButton) {
            EventBus.getDefault().post(new VideoViewEvent(1));
        } else if (v == downloadButton) {
            EventBus.getDefault().post(new VideoViewEvent(0));
        } else if (v == gpsButton) {
            isOpenGpsWater = !isOpenGpsWater;
            gpsButton.setSelected(isOpenGpsWater);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mDragging = true;
        if (mControlWrapper != null) {
            mControlWrapper.stopProgress();
            mControlWrapper.stopFadeOut();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mDragging = false;
        if (mControlWrapper == null) return;
        long newPosition = mControlWrapper.getDuration() * seekBar.getProgress() / mSeekBar.getMax();
        mControlWrapper.seekTo(newPosition);
        mControlWrapper.startProgress();
        mControlWrapper.startFadeOut();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser || mControlWrapper == null) return;
        long newPosition = mControlWrapper.getDuration() * progress / mSeekBar.getMax();
        mCurrTime.setText(PlayerUtils.stringForTime((int) newPosition));
    }
}
