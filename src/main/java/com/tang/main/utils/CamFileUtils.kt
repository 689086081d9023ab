/*
 * Links files on the phone to camera-file records kept in a key-value store under the file's name.
 * saveCamFileToMMKV writes a record for a newly made local file, tagged with its camera's id.
 * dealFileToAllFile later reads that record back by the same name, or builds a fresh one, and
 * fills in the local path, name and modified time before wrapping it as a list item.
 */
package com.tang.main.utils

import com.google.gson.Gson
import com.tang.common.utils.KVUtils
import com.tang.core.data_cam.AllFile
import com.tang.core.data_cam.XMLFile
import com.tang.core.utils.CoreUtils
import com.tang.res.TimeUtil
import java.io.File

/**
 * 相机文件与本地文件的对应：本地文件的记录按文件名存于 MMKV
 */
object CamFileUtils {
    /** 下载到本地时使用的文件名 */
    @JvmStatic
    fun dealFileName(allFile: AllFile): String =
        allFile.file?.name ?: allFile.file?.fpath.orEmpty().substringAfterLast("\\").substringAfterLast("/")

    /** 本地文件转列表项：有下载记录时用记录，否则按文件本身 */
    @JvmStatic
    fun dealFileToAllFile(file: File): AllFile {
        val saved = KVUtils.get().getString(file.name)
        // A missing or empty record falls back to a new one, typed 0 for a video name and 1 for
        // anything else.
        val xmlFile = (if (saved.isNullOrEmpty()) null else Gson().fromJson(saved, XMLFile::class.java))
            ?: XMLFile(name = file.name, type = if (CoreUtils.isVideo(file.name)) 0 else 1)
        xmlFile.localPath = file.path
        xmlFile.localName = file.name
        xmlFile.timestamp = file.lastModified()
        // A time already in the record is kept; the file's modified time is formatted in only when
        // the record has none.
        if (xmlFile.time == null) xmlFile.time = TimeUtil.getSimpleDateFormat().format(file.lastModified())
        return AllFile(file = xmlFile)
    }

    /** 本地新生成的文件（编辑、截图）记到所属相机 */
    @JvmStatic
    fun saveCamFileToMMKV(file: File, deviceId: String?) {
        val xmlFile = XMLFile(name = file.name, type = if (CoreUtils.isVideo(file.name)) 0 else 1,
            localPath = file.path, localName = file.name, deviceId = deviceId)
        KVUtils.get().putString(file.name, Gson().toJson(xmlFile))
    }
}
