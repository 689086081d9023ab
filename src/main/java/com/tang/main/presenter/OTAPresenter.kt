/*
 * Runs the firmware update (OTA) flow for a camera. It asks the server for an update, downloads
 * the package into a per-device, per-MD5 folder under the app's external "ota" directory and
 * checks the file's MD5. It then pushes the package to the camera through a driver picked by
 * provider code. Progress goes to callers as a (status, progress) listener posted through
 * ThreadUtils.runOnUiThread. setCameraInfo must run first, since startOta only reaches the camera
 * through camDevice and checkFreeSpace returns false while camDevice is null.
 */
package com.tang.main.presenter

import android.content.Context
import android.os.Handler
import com.tang.common.GlobalApplication
import com.tang.common.base.mvp.BasePresenter
import com.tang.common.base.mvp.UniversalModel
import com.tang.common.downupload.DownLoadManager
import com.tang.common.downupload.OnDownloadListener
import com.tang.common.extensions.subscribeOf
import com.tang.common.http.RxSchedulers
import com.tang.common.utils.MD5Utils
import com.tang.common.utils.ToastUtils
import com.tang.core.constants.DeviceManege
import com.tang.core.data_cam.CameraInfo
import com.tang.core.utils.CoreUtils
import com.tang.core.utils.FileUtils
import com.tang.main.MyRetrofit
import com.tang.main.activity.OTAActivity
import com.tang.main.data_dalvalin.form.CheckOtaForm
import com.tang.main.data_dalvalin.form.CheckOtaListForm
import com.tang.main.device.CamBaseCallBack
import com.tang.main.device.Camera
import com.tang.main.device.HisCam
import com.tang.main.device.ICatchCam
import com.tang.main.device.MStarCam
import com.tang.main.device.NvtCam
import com.tang.main.device.YizhiCam
import com.tang.main.heartbeat.HeartbeatHandler
import com.tang.utils.utils.log.LogUtil
import com.tang.utils.utils.thread.ThreadUtils
import java.io.File
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * 功能:ota
 */
class OTAPresenter<T> : BasePresenter<UniversalModel, OTAActivity<T>>() {

    private val TAG = "OTAPresenter"

    /**
     * Created on first use, so no DownLoadManager exists until downloadPackage is called.
     */
    private val downLoadManager by lazy {
        DownLoadManager()
    }

    /**
     * Only read by getDevice to choose the driver. startOta reads the provider from DeviceManege
     * instead.
     */
    private var cameraInfo: CameraInfo? = null
    /**
     * 保存当前视频播放设备
     */
    private var camDevice: Camera? = null

    /**
     * Must be called while the view is attached. getDevice dereferences mIView with !!, so for
     * providers 0 to 4 a null view throws. A view that is not both a Context and a CamBaseCallBack
     * fails the cast.
     */
    fun setCameraInfo(cameraInfo: CameraInfo) {
        this.cameraInfo = cameraInfo
        camDevice = getDevice()
    }

    /**
     * 获取该设备类型的驱动
     * @return Camera?
     */
    private fun getDevice() =
        when (cameraInfo?.deviceProvider) {
            // Provider codes 0 to 4 each map to one driver. Any other code, or a null cameraInfo,
            // leaves camDevice null, and then startOta and checkFreeSpace do nothing useful.
            0 -> NvtCam(mIView!! as Context, mIView!! as CamBaseCallBack)
            1 -> {
                MStarCam(mIView!! as Context, mIView!! as CamBaseCallBack)
            }
            2 -> ICatchCam(mIView!! as Context, mIView!! as CamBaseCallBack)
            3 -> YizhiCam(mIView!! as Context, mIView!! as CamBaseCallBack)
            4 -> HisCam(mIView!! as Context, mIView!! as CamBaseCallBack)
            else -> null
        }

    override fun getModel() = UniversalModel()

    override fun onDataStart() {

    }

    fun initPresenter() {}

    /**
     * Wraps the single form in a one-element list request. The loading dialog shown here is hidden
     * in both the error and success callbacks.
     */
    fun checkOta(checkOtaForm: CheckOtaForm) {
        mIView?.showLoadingDialog()
        val checkOtaListForm = CheckOtaListForm()
        checkOtaListForm.data = arrayListOf(checkOtaForm)
        val checkOta = MyRetrofit.createNew.checkOta(checkOtaListForm).compose(RxSchedulers.compose())
        checkOta.subscribeOf({
            // Unknown-host, timeout and refused-connection errors only produce a toast. Any other
            // error also calls showError. The toast is shown in every error case.
            if (it !is UnknownHostException && it !is SocketTimeoutException && it !is ConnectException) {
                mIView?.showError()
            }
            ToastUtils.showToast(it.message)
            mIView?.hideLoadingDialog()
        }, success = {
            if (it.list?.isNotEmpty() == true) {
                // Only the first returned item is used. A null or empty list passes null to
                // setOtaItem.
                mIView?.setOtaItem(it.list?.get(0))
            } else {
                mIView?.setOtaItem(null)
            }
            mIView?.hideLoadingDialog()
        })
    }

    /**
     * 获取某个设备的ota文件夹
     * @param deviceId String?
     * @return File?
     */
    fun getDeviceIdDir(deviceId: String?): File? {
        // Builds <external files>/ota/<deviceId>, creating both levels if missing. For example,
        // deviceId "A1" gives .../ota/A1.
        if (deviceId.isNullOrEmpty()) {
            LogUtil.e(TAG, "deviceId为空")
            return null
        }
        val dir = File(GlobalApplication.getContext().getExternalFilesDir(null), "ota")
        if (!dir.exists()) {
            dir.mkdirs()
        }

        val deviceIdFile = File(dir, deviceId)
        if (!deviceIdFile.exists()) {
            deviceIdFile.mkdirs()
        }
        return deviceIdFile
    }

    /**
     * 获取ota包文件夹
     * @param file File?
     * @param md5 String?
     * @return File?
     */
    private fun getMd5File(file: File?, md5: String?): File? {
        if (file == null) {
            LogUtil.e(TAG, "file为空")
            return null
        }
        if (md5.isNullOrEmpty()) {
            LogUtil.e(TAG, "md5为空")
            return null
        }
        val md5FIle = File(file, md5)
        if (!md5FIle.exists()) {
            md5FIle.mkdirs()
        }
        return md5FIle
    }

    /**
     * 查询是不是有下载好的ota包
     * @return File?
     */
    fun getOtaFile(deviceId: String?, md5: String?): File? {
        // Looks in ota/<deviceId>/<md5> for the package written by downloadPackage. Null or empty
        // arguments return null.
        if (deviceId.isNullOrEmpty()) {
            LogUtil.e(TAG, "deviceId为空")
            return null
        }
        if (md5.isNullOrEmpty()) {
            LogUtil.e(TAG, "md5为空")
            return null
        }
        val md5File = getMd5File(getDeviceIdDir(deviceId), md5)
        //获取该文件下文件列表
        val files = md5File?.listFiles()
        // A missing or empty MD5 folder means no package has been downloaded yet.
        if (files.isNullOrEmpty()) {
            return null
        }
        //找出最新的文件
        //找到修改时间最新的那个文件
        var resultFile: File? = files[0]
        // Keeps the entry with the latest lastModified. For example, entries stamped 100 and 200
        // return the one stamped 200; on a tie the earlier listed entry stays.
        files.forEach {
            if (it.lastModified() > resultFile?.lastModified() ?: 0) {
                resultFile = it
            }
        }
        return resultFile
    }

    /**
     * 下载ota包文件回调
     * @param listener Function2<[@kotlin.ParameterName] Int, [@kotlin.ParameterName] Int, Unit>
     * @param key Int
     * @param value Int
     */
    private fun downloadPackageBack(
        listener: (Int, Int) -> Unit,
        key: Int,
        value: Int
    ) {
        // Listener codes sent here are: 0 for progress, 1 for downloaded and verified, 2 for
        // failure or a bad url, and 3 for an MD5 mismatch. The second value is progress, fixed at
        // 100 for final states.
        ThreadUtils.runOnUiThread {
            listener.invoke(key, value)
        }
    }

    /**
     * 下载ota文件
     * @param url String
     * @param deviceId String?
     * @param md5Key String
     * @param listener Function2<Int, Int, Unit>
     */
    fun downloadPackage(
        url: String?,
        deviceId: String?,
        md5Key: String?,
        listener: (Int, Int) -> Unit
    ) {
        val name = url?.substringAfterLast('/')
        if (name.isNullOrEmpty()) {
            LogUtil.e(TAG, "ota包名称为空,url：$url")
            downloadPackageBack(listener, 2, 100)
            return
        }
        //清空该设备其他ota文件
        val deviceIdDir = getDeviceIdDir(deviceId)
        // Deletes the entries directly inside the device folder before the new download starts.
        deviceIdDir?.apply {
            listFiles()?.forEach {
                it.delete()
            }
        }
        val md5File = getMd5File(deviceIdDir, md5Key)
        // The package is written to ota/<deviceId>/<md5Key>/<name>, the same place getOtaFile
        // later searches.
        val file = File(md5File, name)
        downLoadManager.download(url, file.path, object : OnDownloadListener {
            override fun onDownloading(bytesRead: Long, contentLength: Long, done: Boolean) {
                // Multiplying by 100 before the integer division keeps precision: 1 of 3 bytes
                // gives 33, and 5000 of 20000 gives 25. A zero contentLength or bytesRead reports
                // 0, so there is no division by zero.
                val progress =
                    if (bytesRead != 0L && contentLength != 0L) {
                        (100 * bytesRead / contentLength).toInt()
                    } else {
                        0
                    }
                LogUtil.d(TAG, "下载进度：$progress%")
                downloadPackageBack(listener, 0, progress)
            }

            override fun onDownloadFailed(exception: Exception) {
                // Removes the partial file, so getOtaFile cannot later pick it up.
                file.delete()
                downloadPackageBack(listener, 2, 100)
            }

            override fun onDownloadSuccess() {
                // The file's MD5 is compared to md5Key ignoring case. On a mismatch the file is
                // deleted and status 3 is sent; on a match status 1 is sent.
                val fileMD5 = MD5Utils.getFileMD5(file.absolutePath)
                if (!fileMD5.equals(md5Key, true)) {
                    LogUtil.e(TAG, "ota包md5校验失败")
                    file.delete()
                    downloadPackageBack(listener, 3, 100)
                } else {
                    downloadPackageBack(listener, 1, 100)
                }
            }
        })
    }

    /**
     * ota升级回调，在主线程执行
     */
    private fun startOtaBack(listener: (Int, Int) -> Unit, key: Int, value: Int) {
        // Listener keys follow the camera results: 0 for progress, 1 for success, 2 for failure,
        // and for providers 0 and 4 also 6 or the raw preparation status.
        ThreadUtils.runOnUiThread {
            listener.invoke(key, value)
        }
    }

    /**
     * 开始ota升级
     * @param deviceId String?
     * @param md5Key String
     * @param otaVersion 版本
     * @param listener Function2<Int, Int, Unit>
     */
    fun startOta(
        deviceId: String?,
        md5Key: String?,
        otaVersion: String?,
        listener: (Int, Int) -> Unit
    ) {
        // If there is no downloaded package, the method returns without calling the listener at
        // all.
        val otaFile = getOtaFile(deviceId, md5Key)
        if (otaFile == null) {
            LogUtil.e(TAG, "ota包不存在")
            return
        }
        LogUtil.i(
            TAG,
            "ota包路径：${otaFile.path},ota包大小：${CoreUtils.byteToMB(otaFile.length().toString())}MB"
        )

        // The provider is read from DeviceManege, not from this presenter's cameraInfo. Providers
        // other than 0, 3 and 4 start nothing.
        when (DeviceManege.getCameraInfo()?.deviceProvider) {
            3 -> {//跳过预备步骤，延时后直接上传ota包
                // Provider 3 skips preparation and pushes after 3000 ms. Handler() binds to the
                // calling thread's Looper, so the caller needs one.
                Handler().postDelayed({
                    camDevice?.pushFw(otaFile) { code, progress ->
                        when (code) {
                            0 -> {//传输进度回调
                                startOtaBack(listener, 0, progress)
                            }
                            -1, 2 -> {//上传失败
                                startOtaBack(listener, 2, 100)
                                LogUtil.e(TAG, "ota失败")
                            }
                            1 -> {//上传完成，开始刷机，等待设备重连
                                LogUtil.i(TAG, "OTA完成")
                                //删除ota文件
                                getDeviceIdDir(deviceId)?.let {
                                    FileUtils.deleteRecursive(it)
                                    LogUtil.i(TAG, "ota文件删除成功")
                                }
                                startOtaBack(listener, 1, 100)
                            }
                            else -> {
                            }
                        }
                    }
                }, 3000)
            }
            0, 4 -> {//先发送预备请求，再上传ota包
                // Sends the target version and the package size in bytes first. Only status 0
                // continues to the upload.
                camDevice?.otaPreparation(otaVersion, otaFile.length()) { status ->
                    if (status == 0) {
                        // The flag is raised for the upload. It is cleared on codes 2 and 6, on an
                        // OTAUpdate failure, and after the completion branch.
                        HeartbeatHandler.formatSdCardIng = true
                        camDevice?.pushFw(otaFile) { code, progress ->
                            when (code) {
                                0 -> {//传输进度回调
                                    startOtaBack(listener, 0, progress)
                                }
                                // Codes 2 and 6 are passed to the listener unchanged as the
                                // status.
                                2, 6 -> {//上传失败//sd卡不可用
                                    startOtaBack(listener, code, 100)
                                    HeartbeatHandler.formatSdCardIng = false
                                }
                                else -> {//上传完成，开始刷机，等待设备重连
                                    // Every pushFw code other than 0, 2 or 6, including unexpected
                                    // ones, is handled as a finished upload.
                                    when (DeviceManege.getCameraInfo()?.deviceProvider) {
                                        0 -> {//NVT ota等待摄像头重启
                                            // For provider 0, success is only reported once
                                            // OTAUpdate answers true. False reports 2 and keeps
                                            // the package.
                                            camDevice?.OTAUpdate { b ->
                                                if (b) {
                                                    LogUtil.i(TAG, "OTA完成")
                                                    //删除ota文件
                                                    getDeviceIdDir(deviceId)?.let {
                                                        FileUtils.deleteRecursive(it)
                                                        LogUtil.i(TAG, "ota文件删除成功")
                                                    }
                                                    startOtaBack(listener, 1, 100)
                                                } else {
                                                    startOtaBack(listener, 2, 100)
                                                    HeartbeatHandler.formatSdCardIng = false
                                                    LogUtil.e(TAG, "ota失败")
                                                }
                                            }
                                        }
                                        else -> {
                                            // Any other provider reports success right away and
                                            // deletes the device folder.
                                            LogUtil.i(TAG, "OTA完成")
                                            //删除ota文件
                                            getDeviceIdDir(deviceId)?.let {
                                                FileUtils.deleteRecursive(it)
                                                LogUtil.i(TAG, "ota文件删除成功")
                                            }
                                            startOtaBack(listener, 1, 100)
                                        }
                                    }
                                    // Runs right after the branch above, so it does not wait for
                                    // the OTAUpdate callback.
                                    HeartbeatHandler.formatSdCardIng = false
                                }
                            }
                        }
                    } else {
                        // A non-zero preparation status is forwarded as the listener key with
                        // progress 100, and no upload is done.
                        startOtaBack(listener, status, 100)
                    }
                }
            }
        }
    }

    /**
     * 内存是否足够
     * @param free Long
     * @return Boolean
     */
    fun checkFreeSpace(free: Long) = camDevice?.checkFreeSpace(free) == true
}
