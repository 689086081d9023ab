/*
 * Presenter for the file detail screen. It loads GPS points for the shown video, from the local
 * file or from the camera. It drives iCatch remote playback: initClint() creates the stream
 * player, then initStreamParam() sets the file to stream. It marks camera files already saved on
 * the phone as downloaded. It deletes locally or on the camera depending on how the screen was
 * opened. It saves screenshots into the phone album and notifies listeners.
 */
package com.tang.main.presenter

import com.dalvalin.icatch.SdkApi.mobileapi.VideoPlaybackStreamingControl
import com.dalvalin.icatch.mycamera.CameraManager
import com.dalvalin.icatch.player.MediaStreamPlayer
import com.dalvalin.icatch.player.StreamRequest
import com.dalvalin.icatch.player.VideoStreamParam
import com.evsalor.reliant.customer.type.ICatchFile
import com.google.gson.Gson
import com.tang.common.base.mvp.BasePresenter
import com.tang.common.base.mvp.UniversalModel
import com.tang.common.utils.KVUtils
import com.tang.core.data_cam.AddLocalFileEvent
import com.tang.core.data_cam.AllFile
import com.tang.core.data_cam.GpsInfo
import com.tang.main.activity.FileDetailActivity
import com.tang.main.device.CamUtils
import com.tang.main.device.Camera
import com.tang.main.request.AloneRequest
import com.tang.main.utils.CamFileUtils
import com.tang.main.utils.FileReadGpsUtil
import com.tang.main.utils.GalleryUpdateUtils
import com.tang.utils.utils.phone.FileUtils
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.FileOutputStream

/**
 * 文件详情：GPS 轨迹、iCatch 远程回放、是否已下载、删除、截图
 */
class FileDetailPresenter<T> : BasePresenter<UniversalModel, FileDetailActivity<T>>() {
    private var camDevice: Camera? = null
    /**
     * Set by initClint(). Until then initStreamParam() does nothing.
     */
    private var mediaStreamPlayer: MediaStreamPlayer? = null
    /**
     * Created on first use by getICatchImage().
     */
    private val aloneRequest by lazy { AloneRequest() }

    /** 当前视频的 GPS 点 */
    var listGpsInfo: ArrayList<GpsInfo>? = null

    override fun getModel(): UniversalModel = UniversalModel()

    override fun onDataStart() {
    }

    fun initPresenter() {
        camDevice = CamUtils.newCamera(mIView, mIView)
    }

    /** iCatch 远程回放播放器 */
    fun initClint() {
        // Any missing link in the chain yields a null playback, which is still handed on.
        val playback = CameraManager.getInstance().curCamera?.panoramaSession?.session?.videoPlayback
        mediaStreamPlayer = MediaStreamPlayer(mIView, VideoPlaybackStreamingControl(playback), "")
        mIView.initPreviewPlayerView(mediaStreamPlayer, false)
    }

    /** 设定要回放的 iCatch 文件 */
    fun initStreamParam(iCatchFile: String?) {
        val file = Gson().fromJson(iCatchFile ?: return, ICatchFile::class.java) ?: return
        // The iCatch file arrives as a JSON string. A null string or a null parse result leaves
        // the request unchanged.
        mediaStreamPlayer?.streamRequest = StreamRequest(VideoStreamParam(file), true)
    }

    fun getICatchImage(file: AllFile?, index: Int) {
        // A null XMLFile or type falls back to type 1.
        aloneRequest.getICatchImage(file ?: return, file.file?.type ?: 1, index, false)
    }

    /** 相机文件是否已下载到手机 */
    fun findLoad(file: AllFile?, index: Int, isImg: Boolean) {
        val xmlFile = file?.file ?: return
        // The local copy is looked up by the name dealFileName() derives, inside the phone's
        // camera folder.
        val local = File(FileUtils.getCameraPath(), CamFileUtils.dealFileName(file))
        if (local.exists()) {
            // Status 2 marks the file as downloaded. A missing local copy leaves the status
            // unchanged rather than clearing it.
            xmlFile.downloadStatus = 2
            if (isImg) xmlFile.localCacheImage = local.path
        }
    }

    /** 读取视频的 GPS 点：本地文件从文件读，相机文件向相机取 */
    fun checkGpsIsLoad(file: AllFile?) {
        val xmlFile = file?.file ?: return
        // Both sources share this callback. It stores the points and refreshes the GPS display.
        val back = { list: ArrayList<GpsInfo>? ->
            listGpsInfo = list
            mIView.refreshGpsUi()
        }
        if (!xmlFile.localPath.isNullOrEmpty()) {
            FileReadGpsUtil.readGpsInfo(mIView, xmlFile, back)
        } else {
            // Only the point list is used here; the GPS file path is ignored.
            camDevice?.loadGpsFile(xmlFile.fpath) { _, list -> back(list) }
        }
    }

    /** 删除：从本地相册进入的删手机上的，从相机相册进入的删相机上的（刚下载的也是） */
    fun deleteFile(file: AllFile) {
        val xmlFile = file.file ?: return
        val localPath = xmlFile.localPath
        // Deletes locally only when the screen was opened with isLocal and the file has a local
        // path. Otherwise the camera copy is deleted.
        if (mIView.intent.getBooleanExtra("isLocal", false) && !localPath.isNullOrEmpty()) {
            File(localPath).delete()
            KVUtils.get().remove(File(localPath).name)
            // Reported as deleted whatever File.delete() returned.
            mIView.deleteSuccess(localPath)
        } else {
            camDevice?.deleteFile(xmlFile.iCatchFile ?: xmlFile.fpath ?: return) // iCatch: the file as ICatchCam reads it
        }
    }

    /** 播放中截图存入手机相册 */
    fun screenshot(deviceId: String?) {
        val bitmap = mIView.mVideoView?.doScreenShot() ?: return
        // Names the file by the current time in milliseconds.
        val file = File(FileUtils.getCameraPath(), "IMG_${System.currentTimeMillis()}.jpg")
        Thread {
            // Writes a JPEG at quality 95 before the steps below, so they see a complete file.
            FileOutputStream(file).use { bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 95, it) }
            CamFileUtils.saveCamFileToMMKV(file, deviceId)
            GalleryUpdateUtils.notifyGalleryUpdate(file, mIView)
            EventBus.getDefault().post(AddLocalFileEvent(file.path, true))
        }.start()
    }

    /** 新增的本地文件加入本地浏览列表 */
    fun dealAddFile(path: String?) {
        // Only the local browsing mode takes new files.
        if (!mIView.isLocal || path == null) return
        mIView.addFileRefresh(CamFileUtils.dealFileToAllFile(File(path)))
    }
}
