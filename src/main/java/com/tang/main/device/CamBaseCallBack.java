package com.tang.main.device;

import com.dalvalin.icatch.player.MediaStreamPlayer;
import com.tang.core.data_cam.AllFile;

import java.util.ArrayList;

/**
 * What a camera (Camera implementations) reports back to the screen that drives it; each screen
 * overrides only the calls it cares about.
 */
public interface CamBaseCallBack {
    default void startLive() {
    }

    default void refreshUiAndHide(boolean isHide) {
    }

    default void showOrHideLoading(boolean isShow) {
    }

    default void fileListBack(boolean isSuccess) {
        fileListBack(isSuccess, null);
    }

    default void fileListBack(boolean isSuccess, ArrayList<AllFile> list) {
    }

    default void deleteSuccess(String path) {
    }

    default void hideNotifyOrSubmitList(boolean isSubmit) {
    }

    default void formatMemoryBack(boolean isSuccess) {
    }

    default void resetMenu() {
    }

    default void lock() {
    }

    default void initPreviewPlayerView(MediaStreamPlayer mediaStreamPlayer, boolean enableRender) {
    }

    default void jumpNextPage(int type, boolean isNeedRecoverRecord) {
    }

    default void replay() {
    }

    default void camRestoreBack(boolean isSuccess) {
    }
}
