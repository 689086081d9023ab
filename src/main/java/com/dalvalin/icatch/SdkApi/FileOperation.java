/*
 * Forwards file queries, deletion and frame-buffer fetches to the SDK playback client. Null file
 * arguments are answered without reaching the SDK, and every SDK exception is logged and turned
 * into the method's fallback value.
 */
package com.dalvalin.icatch.SdkApi;

import com.evsalor.control.customer.ICatchCameraPlayback;
import com.evsalor.reliant.customer.type.ICatchFile;
import com.evsalor.reliant.customer.type.ICatchFrameBuffer;
import com.tang.utils.utils.log.LogUtil;

import java.util.List;

/** The camera's files; an SDK error answers 0, false or null. */
public class FileOperation {
    private static final String TAG = "FileOperation";
    private final ICatchCameraPlayback playback;

    public FileOperation(ICatchCameraPlayback playback) {
        this.playback = playback;
    }

    public int getFileCount() {
        try {
            // A count of 0 may also mean the SDK threw, so it alone does not prove the camera has
            // no files.
            return playback.getFileCount();
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return 0;
        }
    }

    public boolean setFileListAttribute(int filter, int sort) {
        try {
            return playback.setFileListAttribute(filter, sort);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return false;
        }
    }

    public List<ICatchFile> getFileList(int type, int start, int end) {
        try {
            // type, start and end pass straight to listFiles; null signals an SDK exception,
            // unlike an empty list.
            return playback.listFiles(type, start, end);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return null;
        }
    }

    public boolean deleteFile(ICatchFile file) {
        try {
            // A null file short-circuits to false before the SDK is called.
            return file != null && playback.deleteFile(file);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return false;
        }
    }

    public ICatchFrameBuffer getThumbnail(ICatchFile file) {
        try {
            return file == null ? null : playback.getThumbnail(file);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return null;
        }
    }

    public ICatchFrameBuffer getQuickview(ICatchFile file) {
        try {
            return file == null ? null : playback.getQuickview(file);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return null;
        }
    }

    /**
     * Answers the SDK's frame buffer for the file, or null for a null file or an SDK exception.
     */
    public ICatchFrameBuffer downloadFile(ICatchFile file) {
        try {
            return file == null ? null : playback.downloadFile(file);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return null;
        }
    }
}
