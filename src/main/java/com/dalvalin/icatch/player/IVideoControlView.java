/*
 * Declares setters and getters for a playback view's bars, buttons, icons, texts, colours and seek
 * bar; it holds no state and imposes no call order.
 */
package com.dalvalin.icatch.player;

/** The controls of a remote playback view (bars, seek bar, times, icons). */
public interface IVideoControlView {
    void setFullScreenImgbtnVisibility(int visibility);
    int getTopBarVisibility();
    void setBottomBarVisibility(int visibility);
    int getBottomBarVisibility();
    void setTopBarBackground(int resid);
    void setBottomBarBackground(int resid);
    void setTopBarHeight(int height);
    void setButtomBarHeight(int height);
    void setFullscreenEnterIcon(int resid);
    void setFullscreenExitIcon(int resid);
    void setTopBarVisibility(int visibility);
    void setMoreBtnVisibility(int visibility);
    void setDownloadBtnVisibility(int visibility);
    void setDeleteBtnVisibility(int visibility);
    /**
     * Times are passed as ready-made strings; formatting them is the caller's job.
     */
    void setTimeLapsedValue(String text);
    void setTimeDurationValue(String text);
    /**
     * Seek bar values are ints, while the player reports positions as double seconds, so callers
     * convert before setting them.
     */
    void setSeekBarProgress(int progress);
    void setSeekBarMaxValue(int max);
    int getSeekBarProgress();
    /**
     * A second progress value beside the main one; how it is drawn is up to the implementation.
     */
    void setSeekBarSecondProgress(int progress);
    void setPlayBtnBackground(int resid);
    void showLoadingCircle(boolean isShow);
    void setLoadPercent(int percent);
    void setMoreIcon(int resid);
    void setDownloadIcon(int resid);
    void setDeleteIcon(int resid);
    void setBackIcon(int resid);
    void setPlayIcon(int resid);
    void setCircePlayIcon(int resid);
    void setPauseIcon(int resid);
    void setTimeColor(int resid);
    void setSeekbarProgressDrawable(int resid);
    void setTitle(String title);
    void setTitleColor(int resid);
    void setTimeLapsedTxvColor(int resid);
    void setTimeDurationTxvColor(int resid);
    void setSpaceTxvColor(int resid);
    void setVideoNameTxvColor(int resid);
    void setPlayCircleImageViewVisibility(int visibility);
}
