/*
 * Drives playback of a streamed video and mirrors its state in an overlay with a seek bar, elapsed
 * and duration labels, a play/pause button, a loading spinner and a full-screen toggle. Player
 * events (from the MediaStreamPlayer listener) and frame timestamps (from the MPreviewView
 * listener) are turned into Messages for VideoPbHandler. The handler applies them to the widgets
 * only when videoPbMode and needUpdateSeekBar allow it. Seek bar positions are kept in hundredths
 * of a second, so every conversion between time and bar progress multiplies or divides by
 * ENLARGE_RATE. The play button moves the mode from IDLE to PLAY through the preview view, then
 * between PLAY and PAUSE through the player. setStream must come before pause, resume, seek and
 * initUI, because they call the player without a null check.
 */
package com.tang.main.icatch.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalvalin.icatch.R;
import com.dalvalin.icatch.player.AudioFocusUtil;
import com.dalvalin.icatch.player.EventListener;
import com.dalvalin.icatch.player.FramePtsChangedListener;
import com.dalvalin.icatch.player.IVideoControlView;
import com.dalvalin.icatch.player.MPreviewView;
import com.dalvalin.icatch.player.MediaStreamPlayer;
import com.dalvalin.icatch.player.PlayState;
import com.dalvalin.icatch.player.VideoPbMode;
import com.dalvalin.icatch.utils.ConvertTools;

import java.util.Timer;
import java.util.TimerTask;

import xyz.doikki.videoplayer.util.PlayerUtils;

public class VideoControlView extends FrameLayout implements IVideoControlView {
    public static final int DEFAULT_SHOW_TIMEOUT_MS = 5000;
    /**
     * Scale between seconds and seek bar units: a position of 12.34 s becomes progress 1234, and
     * progress 1234 reads back as 12 s after integer division.
     */
    private static final int ENLARGE_RATE = 100;
    /**
     * Compared against arg1 of loading-change messages: CACHE_LOADING shows the spinner and marks
     * the view as waiting, CACHE_LOADED hides it and lets position updates move the bar again.
     */
    private static final int CACHE_LOADING = 1;
    private static final int CACHE_LOADED = 2;
    private static final String TAG = "VideoControlView";
    private static final int MAX_UPDATE_INTERVAL_MS = 1000;
    private boolean mIsShowBottomProgress = true;
    private boolean isOpenGps = true;
    private Context context;
    private ConstraintLayout bottomBar;
    private TextView timeLapsedTxv;
    private TextView timeDurationTxv;
    private SeekBar seekBar;
    private ImageView play;
    private ProgressBar progress;
    public ImageView fullScreenImgbtn;
    private TextView spaceTxv;
    private Timer hideBarTimer;
    /**
     * State shared by the click handler, VideoPbHandler and the hide timer. It starts IDLE and
     * becomes PLAY only after the preview reports streaming success. It toggles with PAUSE through
     * the player and returns to IDLE in stopVideoPb.
     */
    private VideoPbMode videoPbMode = VideoPbMode.MODE_VIDEO_IDLE;
    private boolean isFullScreen = false;
    private ViewGroup originalParent;
    private int originalIndex;
    private ViewGroup.LayoutParams originalLayoutParams;
    private boolean mIsDragging;
    /**
     * Stops incoming position updates from overwriting the bar while the user drags or after
     * playback stops. It is cleared on touch start and in stopVideoPb and resetUI, and set again
     * after a seek, on start, on resume and when caching finishes.
     */
    private boolean needUpdateSeekBar = true;
    /**
     * Bar progress in hundredths of a second, read at touch start.
     */
    private int lastSeekBarPosition;
    private boolean cacheFlag = false;
    /**
     * Set by startVideoPb and by a loading message until a loaded message arrives; while true,
     * buffer messages also make sure the loading spinner is visible.
     */
    private Boolean waitForCaching = false;
    /**
     * Last reported play position in seconds; -1 until the first update arrives.
     */
    private double currentTime = -1;
    /**
     * Seek bar maximum in hundredths of a second, computed in initUI.
     */
    private int videoDuration = 0;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds the view; callbacks from other threads reach the widgets only through it.
     */
    private VideoPbHandler handler = new VideoPbHandler();
    private boolean autoHideBar = true;
    private boolean alwaysHideBars = false;
    private boolean alwaysHideTopBars = false;
    /**
     * Default button images; setPlayIcon and setPauseIcon replace these ids for later state
     * changes.
     */
    private int playBtnImgRes = R.drawable.media_video_btn_play;
    private int pauseBtnImgRes = R.drawable.media_video_btn_pause;
    private int fullScreenExitResId = R.drawable.media_video_btn_full_screen_exit;
    private int fullScreenEnterResId = R.drawable.media_video_btn_full_screen;
    private MPreviewView mPreviewView;
    private OnFullScreenModeChangedListener fullScreenModeChangedListener = null;
    private OnControlBarClickListener onControlBarClickListener = null;
    private MediaStreamPlayer mediaStreamPlayer;
    private ImageView mIvDown, mIvCamera, mIvSr;
    private String fileName;

    /**
     * Registers a timestamp listener on the preview view. Each time a frame's pts changes while
     * the mode is PLAY and the user is not dragging, the pts is stored in currentTime, scaled to
     * hundredths and sent as message 4100. The seek bar therefore changes on the handler's thread,
     * whichever thread delivers the frame callback.
     */
    public void setRenderView(MPreviewView view) {
        mPreviewView = view;
        mPreviewView.addFramePtsChangedListener(new FramePtsChangedListener() {
            @Override
            public void onFramePtsChanged(double pts) {
                if (videoPbMode == VideoPbMode.MODE_VIDEO_PLAY) {
                    if (needUpdateSeekBar) {
                        currentTime = pts;
                        // intValue truncates: a pts of 3.456 s gives 345.6, which becomes progress
                        // 345.
                        int arg1 = (new Double(currentTime * ENLARGE_RATE)).intValue();
                        // play progress change
                        handler.obtainMessage(4100, arg1, 0).sendToTarget();
                    }
                }
            }
        });
    }


    public void setOnControlBarClickListener(OnControlBarClickListener listener) {
        this.onControlBarClickListener = listener;
    }

    public void setFullScreenModeChangedListener(OnFullScreenModeChangedListener listener) {
        this.fullScreenModeChangedListener = listener;
    }

    public VideoControlView(Context context) {
        this(context, null);
    }

    public VideoControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Stores the player and installs this view's event listener on it; the playback, pause, resume
     * and seek paths all depend on this call having been made.
     */
    public void setStream(MediaStreamPlayer player) {
        this.mediaStreamPlayer = player;
        setPlayerEventListener();
    }

    /**
     * Forwards each player event to the handler as a Message, using the codes that VideoPbHandler
     * switches on; with no player set, nothing is installed.
     */
    private void setPlayerEventListener() {
        if (mediaStreamPlayer != null) {
            mediaStreamPlayer.setEventListener(new EventListener() {
                @Override
                public void onPlaybackError(String msg) {

                }

                @Override
                public void onLoadingChanged(int arg1) {
                    // loading change
                    handler.obtainMessage(4097, arg1, 0).sendToTarget();
                }

                @Override
                public void onPlaybackStateChanged(PlayState playState) {
                    // Only the END state produces a message; every other state change is ignored
                    // here.
                    if (playState == PlayState.END) {
                        // play end
                        handler.obtainMessage(4099, 0, 0).sendToTarget();
                    }
                }

                // The position is boxed into msg.obj as a Double, which case 4104 unboxes.
                @Override
                public void onPlayProgressChanged(double position) {
                    // play position
                    handler.obtainMessage(4104, position).sendToTarget();
                }

                // bufferSize goes in arg1 and bufferProgress in arg2; case 4098 reads the load
                // percent from arg1 and the bar value from arg2.
                @Override
                public void onBufferingProgressChanged(int bufferSize, int bufferProgress) {
                    // buffer progress update
                    handler.obtainMessage(4098, bufferSize, bufferProgress).sendToTarget();
                }
            });
        }
    }

    /**
     * Inflates the layout into this view, looks up the widgets, applies default visibilities and
     * attaches listeners. The play, full-screen and seek bar listeners are attached only when
     * their widget was found, so a layout without them leaves those controls inert.
     */
    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        int viCtrlView = com.tang.main.R.layout.video_control_view_i;
        LayoutInflater.from(context).inflate(viCtrlView, this);
        timeLapsedTxv = findViewById(com.tang.main.R.id.media_pb_time_lapsed);
        timeDurationTxv = findViewById(com.tang.main.R.id.media_pb_time_duration);
        seekBar = findViewById(com.tang.main.R.id.media_pb_seekBar);
        play = findViewById(com.tang.main.R.id.media_play_imgbtn);
        bottomBar = findViewById(com.tang.main.R.id.media_play_bottom_layout);
        fullScreenImgbtn = findViewById(com.tang.main.R.id.media_fullscreen_imgbtn);
        progress = findViewById(com.tang.main.R.id.loading);
        mIvDown = findViewById(com.tang.main.R.id.iv_down);
        mIvCamera = findViewById(com.tang.main.R.id.iv_camera);
        mIvDown.setOnClickListener(view -> {

        });
        mIvCamera.setOnClickListener(view -> {

        });
        mIvSr = findViewById(com.tang.main.R.id.iv_sr);
        mIvSr.setOnClickListener(view -> {

        });
        mIvMapOrbit = findViewById(com.tang.main.R.id.iv_map_orbit);
        mIvMapSpeed = findViewById(com.tang.main.R.id.iv_map_speed);
        mIvMapG = findViewById(com.tang.main.R.id.iv_map_g);
        mIvMapAltitude = findViewById(com.tang.main.R.id.iv_map_altitude);
        setTopBarVisibility(VISIBLE);
        setBottomBarVisibility(VISIBLE);
        setDownloadBtnVisibility(VISIBLE);
        setDeleteBtnVisibility(VISIBLE);
        setFullScreenImgbtnVisibility(VISIBLE);
        if (play != null) {
            play.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    playOnClick();
                }
            });
        }
        if (fullScreenImgbtn != null) {
            fullScreenImgbtn.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // The flag flips before the orientation request and the listener call, so both
                    // see the new state; the button icon is changed only through
                    // setFullScreenStatus.
                    isFullScreen = !isFullScreen;
                    onFullScreenModeChanged(isFullScreen);
                    if (fullScreenModeChangedListener != null) {
                        fullScreenModeChangedListener.onFullScreenModeChanged(isFullScreen);
                    }
                }
            });
        }
        if (seekBar != null) {
            // onProgressChanged also fires for programmatic changes, so the elapsed label follows
            // player updates as well as drags. Touch start freezes updates and touch release
            // performs the seek.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
                    updateLapseTime(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    updateLastSeekPosition();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    seekToCurrentPosition();
                }
            });
        }
    }

    /**
     * Requests landscape when entering full screen and portrait when leaving. Leaving also hides
     * the download and camera icons. The activity is found by walking the view's context.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private void onFullScreenModeChanged(boolean isFullScreen) {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (isFullScreen) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mIvDown.setVisibility(GONE);
            mIvCamera.setVisibility(GONE);
        }
    }

    /**
     * Hides the system bars, detaches this view from its current parent and adds it to the
     * window's decor view so it covers the whole window. The view must already have a parent,
     * because removeViewFormParent casts and uses it.
     */
    public void startFullScreen() {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        ViewGroup contentView = ((ViewGroup) activity.getWindow().getDecorView());
        if (contentView != null) {
            isFullScreen = true;
            hideSysBar(contentView);
            originalParent = (ViewGroup) getParent();
            originalIndex = originalParent.indexOfChild(this);
            originalLayoutParams = getLayoutParams();
            removeViewFormParent(this);
            removeView(this);
            contentView.addView(this);
        }
    }

    /**
     * Restores the system bar flags and takes the view back out of the decor view.
     */
    public void stopFullScreen() {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        ViewGroup contentView = ((ViewGroup) activity.getWindow().getDecorView());
        if (contentView != null) {
            isFullScreen = false;
            showSysBar(contentView);
            contentView.removeView(this);
            originalParent.addView(this, originalIndex, originalLayoutParams);
        }
    }

    /**
     * Casts the parent to ViewGroup, so it needs a non-null parent.
     */
    private void removeViewFormParent(View v) {
        ViewGroup parent = (ViewGroup) v.getParent();
        parent.removeView(v);
    }

    /**
     * ORs immersive sticky and hide-navigation into the existing flags so other system UI flags
     * survive, then sets FLAG_FULLSCREEN on the window to hide the status bar.
     */
    private void hideSysBar(ViewGroup contentView) {
        contentView.setSystemUiVisibility(contentView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        PlayerUtils.scanForActivity(getContext()).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Clears only the two flags that hideSysBar added, using AND NOT, and removes FLAG_FULLSCREEN
     * from the window.
     */
    private void showSysBar(ViewGroup contentView) {
        contentView.setSystemUiVisibility(contentView.getSystemUiVisibility() & ~(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION));
        PlayerUtils.scanForActivity(getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Converts hundredths to whole seconds by integer division: progress 12599 gives 125 s before
     * formatting.
     */
    public void updateLapseTime(int progress) {
        int seconds = progress / ENLARGE_RATE;
        setTimeLapsedValue(ConvertTools.secondsToMinuteOrHours(seconds));
    }

    /**
     * Called on touch start, so position messages cannot move the thumb under the user's finger.
     */
    public void updateLastSeekPosition() {
        needUpdateSeekBar = false;
        lastSeekBarPosition = getSeekBarProgress();
    }


    /**
     * Reads the released bar position, shows it as elapsed time and asks the player to seek in
     * seconds. A return of 0 counts as success and is followed by a 500 ms pause. Any other value
     * writes lastSeekBarPosition back to the bar. In both cases needUpdateSeekBar is set at the
     * end, so player updates move the bar again.
     */
    public void seekToCurrentPosition() {
        int seconds = 0;
        int targetPosition = getSeekBarProgress();
        seconds = targetPosition / ENLARGE_RATE;
        setTimeLapsedValue(ConvertTools.secondsToMinuteOrHours(seconds));
        // Dividing by 1.0 first forces floating-point division, so 12345 becomes 123.45 s instead
        // of 123.
        double newProgress = targetPosition / 1.0 / ENLARGE_RATE;
        int ret = mediaStreamPlayer.seek(newProgress);
        if (ret == 0) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            setSeekBarProgress(lastSeekBarPosition);
        }
        needUpdateSeekBar = true;
    }

    /**
     * Sets the flag and the button icon without rotating the activity or notifying the listener.
     */
    public void setFullScreenStatus(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        updateFullScreenButtonForState(fullScreenImgbtn, isFullScreen);
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    @Override
    public void setFullScreenImgbtnVisibility(int visibility) {
        if (fullScreenImgbtn != null) fullScreenImgbtn.setVisibility(visibility);
    }

    public void setAutoHideBar(boolean autoHide) {
        this.autoHideBar = autoHide;
    }

    /**
     * A true value hides the bars at once; false only clears the flag and leaves the bars as they
     * are.
     */
    public void setAlwaysHideBar(boolean alwaysHideBar) {
        this.alwaysHideBars = alwaysHideBar;
        if (alwaysHideBar) {
            setTopBarVisibility(GONE);
            setBottomBarVisibility(GONE);
        }
    }

    @Override
    public int getTopBarVisibility() {
        return VISIBLE;
    }

    @Override
    public void setBottomBarVisibility(int visibility) {
        if (bottomBar != null) bottomBar.setVisibility(visibility);
    }

    @Override
    public int getBottomBarVisibility() {
        if (bottomBar != null) return bottomBar.getVisibility();
        return GONE;
    }

    @Override
    public void setTopBarBackground(int resid) {
    }

    @Override
    public void setBottomBarBackground(int resid) {
        if (bottomBar != null) bottomBar.setBackgroundResource(resid);
    }

    @Override
    public void setTopBarHeight(int height) {
    }

    @Override
    public void setButtomBarHeight(int height) {
        if (bottomBar != null) {
            ViewGroup.LayoutParams layout = bottomBar.getLayoutParams();
            layout.height = height;
            bottomBar.setLayoutParams(layout);
        }
    }

    @Override
    public void setFullscreenEnterIcon(int resid) {
        if (resid > 0) {
            fullScreenEnterResId = resid;
            updateFullScreenButtonForState(fullScreenImgbtn, isFullScreen);
        }
    }

    @Override
    public void setFullscreenExitIcon(int resid) {
        if (resid > 0) {
            fullScreenExitResId = resid;
            updateFullScreenButtonForState(fullScreenImgbtn, isFullScreen);
        }
    }

    @Override
    public void setTopBarVisibility(int visibility) {
    }

    @Override
    public void setMoreBtnVisibility(int visibility) {
    }

    @Override
    public void setDownloadBtnVisibility(int visibility) {

    }

    @Override
    public void setDeleteBtnVisibility(int visibility) {
    }

    @Override
    public void setTimeLapsedValue(String text) {
        if (timeLapsedTxv != null) timeLapsedTxv.setText(text);
    }

    @Override
    public void setTimeDurationValue(String text) {
        if (timeDurationTxv != null) timeDurationTxv.setText(text);
    }

    @Override
    public void setSeekBarProgress(int progress) {
        if (seekBar != null) seekBar.setProgress(progress);
    }

    @Override
    public void setSeekBarMaxValue(int max) {
        if (seekBar != null) seekBar.setMax(max);
    }

    @Override
    public int getSeekBarProgress() {
        if (seekBar != null) return seekBar.getProgress();
        return 0;
    }

    @Override
    public void setSeekBarSecondProgress(int progress) {
        if (seekBar != null) seekBar.setSecondaryProgress(progress);
    }

    @Override
    public void setPlayBtnBackground(int resid) {
        if (play != null) play.setImageResource(resid);
    }

    @Override
    public void showLoadingCircle(boolean isShow) {
        if (progress != null) {
            if (isShow) {
                progress.setVisibility(VISIBLE);
            } else {
                progress.setVisibility(GONE);
            }
        }
    }

    public interface VisibilityListener {
        public void onVisibilityChange(int visibility);
    }  //end VisibilityListener

    @Override
    public void setLoadPercent(int percent) {
        if (progress != null) {
            if (progress.getVisibility() != VISIBLE) progress.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setMoreIcon(int resid) {
    }

    @Override
    public void setDownloadIcon(int resid) {
    }

    @Override
    public void setDeleteIcon(int resid) {
    }

    @Override
    public void setBackIcon(int resid) {
    }

    @Override
    public void setPlayIcon(int resid) {
        this.playBtnImgRes = resid;
    }

    @Override
    public void setCircePlayIcon(int resid) {
    }

    @Override
    public void setPauseIcon(int resid) {
        this.pauseBtnImgRes = resid;
    }

    @Override
    public void setTimeColor(int resid) {
        if (timeDurationTxv != null) {
            timeDurationTxv.setTextColor(resid);
        }
        if (timeLapsedTxv != null) {
            timeLapsedTxv.setTextColor(resid);
        }
        setSpaceTxvColor(resid);
    }

    @Override
    public void setSeekbarProgressDrawable(int resid) {
        if (seekBar != null && resid > 0) {
            seekBar.setProgressDrawable(context.getDrawable(resid));
        }
    }

    @Override
    public void setTitle(String title) {
    }

    @Override
    public void setTitleColor(int resid) {
    }

    @Override
    public void setTimeLapsedTxvColor(int resid) {
        if (timeLapsedTxv != null) timeLapsedTxv.setTextColor(resid);
    }

    @Override
    public void setTimeDurationTxvColor(int resid) {
        if (timeDurationTxv != null) timeDurationTxv.setTextColor(resid);
    }

    @Override
    public void setSpaceTxvColor(int resid) {
        if (spaceTxv != null) {
            spaceTxv.setTextColor(resid);
        }
    }

    @Override
    public void setVideoNameTxvColor(int resid) {
    }

    @Override
    public void setPlayCircleImageViewVisibility(int visibility) {
    }

    /**
     * Shows the exit icon while in full screen and the enter icon otherwise.
     */
    private void updateFullScreenButtonForState(ImageView fullScreenImgbtn, boolean isFullScreen) {
        if (fullScreenImgbtn != null) {
            if (isFullScreen) {
                fullScreenImgbtn.setImageResource(fullScreenExitResId);
            } else {
                fullScreenImgbtn.setImageResource(fullScreenEnterResId);
            }
        }
    }

    /**
     * Routes the tap by mode: IDLE starts, PAUSE resumes and PLAY pauses; any other mode does
     * nothing.
     */
    private void playOnClick() {
        if (videoPbMode == VideoPbMode.MODE_VIDEO_IDLE) {
            startVideoPb();
        } else if (videoPbMode == VideoPbMode.MODE_VIDEO_PAUSE) {
            resumeVideoPb();
        } else if (videoPbMode == VideoPbMode.MODE_VIDEO_PLAY) {
            pauseVideoPb();
        }
    }

    /**
     * Registers a streaming-status listener, starts the preview, arms the hide timer and marks the
     * view as waiting for cache. The mode stays IDLE until onStreamingSuccess, so position
     * messages are ignored until then. Without a preview view nothing happens.
     */
    public void startVideoPb() {
        if (mPreviewView != null) {
            mPreviewView.addOnStreamingStatusChangedListener(new MPreviewView.OnStreamingStatusChangedListener() {
                @Override
                public void onStreamingSuccess() {
                    // Posting keeps the mode change and initUI on the UI thread, whichever thread
                    // reports success.
                    play.post(new Runnable() {
                        @Override
                        public void run() {
                            videoPbMode = VideoPbMode.MODE_VIDEO_PLAY;
                            initUI();
                        }
                    });
                }

                @Override
                public void onStreamingError(int errorCode) {
                    play.post(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }
            });
            mPreviewView.startPreview();
            startHideBarTimer();
            waitForCaching = true;
            needUpdateSeekBar = true;
        }
    }

    /**
     * A nonzero result from the player counts as failure and leaves mode and icons unchanged. On
     * success, bar updates resume and the button switches to the pause icon.
     */
    private void resumeVideoPb() {
        Log.i(TAG, "mode == MODE_VIDEO_PAUSE");
        if (mediaStreamPlayer.resume() != 0) {
            Log.i(TAG, "failed to resumePlayback");
        } else {
            needUpdateSeekBar = true;
            setPlayBtnBackground(pauseBtnImgRes);
            setPlayCircleImageViewVisibility(GONE);
            videoPbMode = VideoPbMode.MODE_VIDEO_PLAY;
        }
    }

    /**
     * On success only the mode changes to PAUSE; needUpdateSeekBar stays set, but position cases
     * require PLAY, so the bar freezes anyway.
     */
    private void pauseVideoPb() {
        Log.i(TAG, "begin pause the playing");
        if (mediaStreamPlayer.pause() != 0) {
            Log.i(TAG, "failed to pausePlayback");
        } else {
            setPlayBtnBackground(playBtnImgRes);
            setPlayCircleImageViewVisibility(VISIBLE);
            videoPbMode = VideoPbMode.MODE_VIDEO_PAUSE;
        }
    }

    /**
     * In IDLE this only zeroes both bar progresses. Otherwise it stops the preview and sets the
     * mode to IDLE before resetUI, so loading, buffer and position messages still queued
     * afterwards are dropped by the handler's mode checks.
     */
    public void stopVideoPb() {
        if (videoPbMode == VideoPbMode.MODE_VIDEO_IDLE) {
            setSeekBarProgress(0);
            setSeekBarSecondProgress(0);
            Log.d(TAG, "setProgress = 0");
        } else {

            if (mPreviewView != null) {
                mPreviewView.stopPreview();
            }
            needUpdateSeekBar = false;
            cacheFlag = false;
            videoPbMode = VideoPbMode.MODE_VIDEO_IDLE;
            resetUI();
        }
    }

    /**
     * Reads the duration in seconds and truncates it for the label. The bar maximum is duration
     * times 100 minus 10: 60.0 s gives 5990, a tenth of a second short of the full length. The
     * spinner stays on until a CACHE_LOADED message hides it.
     */
    public void initUI() {
        needUpdateSeekBar = true;
        int duration = (int) mediaStreamPlayer.getDuration();
        Log.d(TAG, "getDuration :" + duration);
        videoDuration = (int) ((mediaStreamPlayer.getDuration() * ENLARGE_RATE) - 10);
        setTimeDurationValue(ConvertTools.secondsToMinuteOrHours(duration));
        setTimeLapsedValue(ConvertTools.secondsToMinuteOrHours(0));
        setSeekBarMaxValue(videoDuration);

        setPlayBtnBackground(pauseBtnImgRes);
        setPlayCircleImageViewVisibility(GONE);
        showLoadingCircle(true);
    }

    /**
     * needUpdateSeekBar is cleared first, so no update moves the bar after it is zeroed.
     */
    public void resetUI() {
        needUpdateSeekBar = false;
        setTimeLapsedValue(ConvertTools.secondsToMinuteOrHours(0));
        setPlayBtnBackground(playBtnImgRes);
        setPlayCircleImageViewVisibility(VISIBLE);
        showLoadingCircle(false);
        setSeekBarProgress(0);
        setSeekBarSecondProgress(0);
        setTopBarVisibility(VISIBLE);
        setBottomBarVisibility(VISIBLE);
    }


    public void setAlwaysHideTopBars(boolean isHide) {
        this.alwaysHideTopBars = isHide;
        if (isHide) {
            setTopBarVisibility(GONE);
        }
    }

    /**
     * Unlike setAlwaysHideBar, hiding goes through showDetailBar, which also hides the play
     * circle.
     */
    public void setAlwaysHideBars(boolean isHide) {
        this.alwaysHideBars = isHide;
        if (isHide) {
            showDetailBar(false);
        }
    }

    /**
     * Works only on the bottom bar. With isShow true it toggles: a hidden bar is shown and the
     * hide timer armed, a visible bar is hidden and the timer cancelled. With false it always
     * hides and cancels. It does nothing while alwaysHideBars is set.
     */
    public void showOrHideTopBar(boolean isShow) {
        if (this.alwaysHideBars) {
            return;
        }
        if (isShow) {
            if (getBottomBarVisibility() != VISIBLE) {
                setBottomBarVisibility(VISIBLE);
                startHideBarTimer();
            } else {
                setBottomBarVisibility(GONE);
                cancelHideBarTimer();
            }
        } else {
            setBottomBarVisibility(GONE);
            cancelHideBarTimer();
        }

    }

    public void showDetailBar(boolean isShow) {
        if (!isShow) {
            setBottomBarVisibility(GONE);
            setTopBarVisibility(GONE);
            setPlayCircleImageViewVisibility(GONE);
        } else {
            setBottomBarVisibility(VISIBLE);
            setTopBarVisibility(VISIBLE);
            setPlayCircleImageViewVisibility(VISIBLE);
        }
    }

    /**
     * Cancels any pending timer first, so only one hide is scheduled. The task runs once after
     * 3000 ms on the Timer's own thread and posts to the handler so widgets are touched on the
     * view's thread. It hides the bars only if the mode is still PLAY, so a paused video keeps
     * them visible.
     */
    private void startHideBarTimer() {
        cancelHideBarTimer();
        hideBarTimer = new Timer();
        hideBarTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (videoPbMode == VideoPbMode.MODE_VIDEO_PLAY) {
                            setTopBarVisibility(GONE);
                            setBottomBarVisibility(GONE);
                        }
                    }
                });
            }
        }, 3000);
    }

    /**
     * A cancelled java.util.Timer cannot schedule again, so the reference is dropped and
     * startHideBarTimer builds a new one.
     */
    private void cancelHideBarTimer() {
        if (hideBarTimer != null) {
            hideBarTimer.cancel();
            hideBarTimer = null;
        }
    }

    private void release() {
    }

    /**
     * Applies the player messages to the widgets on the thread that owns this handler. Loading and
     * buffer messages are dropped while IDLE; position messages need PLAY and needUpdateSeekBar.
     */
    private class VideoPbHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4097: // loading change
                    if (videoPbMode == VideoPbMode.MODE_VIDEO_IDLE) {
                        return;
                    }
                    // arg1 values other than the two cache codes change nothing.
                    if (msg.arg1 == CACHE_LOADING) {
                        showLoadingCircle(true);
                        waitForCaching = true;
                    } else if (msg.arg1 == CACHE_LOADED) {
                        showLoadingCircle(false);
                        waitForCaching = false;
                        needUpdateSeekBar = true;
                    }
                    break;
                case 4098: // buffer progress update
                    Double bufferProgress = (Double) msg.obj;
                    if (videoPbMode == VideoPbMode.MODE_VIDEO_IDLE) {
                        return;
                    }
                    if (waitForCaching) {
                        setLoadPercent(msg.arg1);
                    }

                    // arg2 is scaled like a position: a value of 42 becomes secondary progress
                    // 4200.
                    setSeekBarSecondProgress(msg.arg2 * ENLARGE_RATE);
                    break;

                case 4104: // play position
                    // Unboxes the Double sent by onPlayProgressChanged: 7.25 s becomes progress
                    // 725.
                    double position = (Double) msg.obj;
                    if (videoPbMode == VideoPbMode.MODE_VIDEO_PLAY) {
                        if (needUpdateSeekBar) {
                            currentTime = position;
                            int arg1 = (new Double(currentTime * ENLARGE_RATE)).intValue();
                            setSeekBarProgress(arg1);
                        }
                    }
                    break;
                case 4100: // play progress change
                    // arg1 was already scaled to hundredths in the frame listener, so it is
                    // applied directly.
                    if (videoPbMode == VideoPbMode.MODE_VIDEO_PLAY) {
                        if (needUpdateSeekBar) {
                            setSeekBarProgress(msg.arg1);
                        }
                    }
                    break;
                // Acts only while playing. It resets the UI, cancels the hide timer so the bars
                // resetUI just showed stay visible, and releases audio focus through the shared
                // AudioFocusUtil instance.
                case 4099: // play end
                    Log.i(TAG, "receive EVENT_VIDEO_PLAY_COMPLETED");
                    if (videoPbMode == VideoPbMode.MODE_VIDEO_PLAY) {
                        stopVideoPb();
                        cancelHideBarTimer();
                        AudioFocusUtil.getInstance().releaseAudioFocus();
                    }
                    break;
            }
        }
    }

    /**
     * Receives the new full-screen state after the orientation request has been made.
     */
    public interface OnFullScreenModeChangedListener {
        void onFullScreenModeChanged(boolean isFullScreen);
    }

    /**
     * Callbacks for the control bar buttons; the instance is stored through
     * setOnControlBarClickListener.
     */
    public interface OnControlBarClickListener {
        void onBackClick();

        void onDownloadClick();

        void onDeleteClick();

        void onMoreClick();
    }

    /**
     * Package-private icon views looked up in initView; no listeners are attached to them here.
     */
    ImageView mIvMapOrbit, mIvMapSpeed, mIvMapG, mIvMapAltitude;
}
