/*
 * Creates and returns app storage folders for cache, camera photos, watermark images and GPS data,
 * making each directory on demand, plus helpers to delete a file by path and take the name from a
 * URL. Every folder getter follows the same pattern: build a File from a base directory and a
 * fixed or given subfolder, create it with mkdirs when it is absent, and return it. getCacheDir
 * prefers the external cache only when isSdCardAvailable reports mounted storage and the context
 * actually has an external cache directory.
 */
package com.tang.utils.utils.phone

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import java.io.File

object FileUtils {

    private const val TAG = "FileUtils"
    val DCIM_FILE_PATH = "/DCIM/RedTiger"


    /**
     * @param context
     * @param dir
     * @return the [dir] folder under the external cache when the SD card is mounted,
     * otherwise under the internal cache; created if missing
     */
    @JvmStatic
    fun getCacheDir(context: Context, dir: String?): File {
        // Falls back to the internal cache whenever external storage is not mounted or
        // externalCacheDir is null, so the returned folder always has a non-null base.
        val file = File(
            (if (isSdCardAvailable() && context.externalCacheDir != null)
                context.externalCacheDir!!.absolutePath else context.cacheDir.absolutePath)
                    + File.separator + dir)
        // mkdirs runs only when the path is missing; its result is not checked, so callers get the
        // File even if creation failed.
        if (!file.exists() && !file.isDirectory) {
            file.mkdirs()
        }
        return file
    }

    fun getCameraPath(): File {
            val mPHOTO_FILE_PATH = Environment
                .getExternalStorageDirectory().absolutePath + DCIM_FILE_PATH
            val mImage = File(mPHOTO_FILE_PATH)
            if (!mImage.exists() && !mImage.isDirectory) {
                mImage.mkdirs()
            }
            return mImage
        }

    fun checkDirPath(dirPath: String?): String? {
        // Null and empty input both come back as an empty string, never null, and no directory is
        // created.
        if (TextUtils.isEmpty(dirPath)) {
            return ""
        }
        val dik = File(dirPath!!)
        if (!dik.exists()) {
            dik.mkdirs()
        }
        return dirPath
    }

    fun getWaterPath(context: Context): File {
        val appDir = File(context.filesDir, "waterImg")
        if (!appDir.exists() && !appDir.isDirectory) {
            appDir.mkdirs()
        }
        return appDir
    }

    fun getGpsPath(context: Context): File {
        val appDir = File(context.filesDir, "gps")
        if (!appDir.exists() && !appDir.isDirectory) {
            appDir.mkdirs()
        }
        return appDir
    }

    fun isSdCardAvailable(): Boolean {
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }

    @JvmStatic
    fun delFile(path: String?) {
        if (!TextUtils.isEmpty(path)) {
            val m_f = File(path!!)
            if (m_f.exists()) {
                m_f.delete()
            }
        }
    }

    @JvmStatic
    fun getNameFromUrl(url: String): String {
        // Takes everything after the last slash; with no slash lastIndexOf gives -1, so the whole
        // string is returned, e.g. "a/b/c.jpg" gives "c.jpg" and "c.jpg" stays "c.jpg", while a
        // trailing slash gives "".
        return url.substring(url.lastIndexOf("/") + 1)
    }

}
