/*
 * Fetches thumbnails and preview images for camera files in the background and reports each result
 * through EventBus. getThumbnail builds a URL from the file's fpath according to the current
 * device's deviceProvider, downloads it asynchronously with OkHttp, saves the body and posts
 * LoadPicEvent. getICatchImage reads through the current camera's fileOperation instead, posting
 * LoadPicEvent for thumbnails and LoadICatchPicEvent for originals. Both loaders submit to one
 * lazily created single-thread executor, which shutdown stops.
 */
package com.tang.main.request

import com.tang.core.base.BaseRest
import com.tang.core.base.WifiNetworkInterceptor
import com.tang.core.constants.DeviceManege
import com.tang.core.data_cam.AllFile
import com.tang.core.data_cam.LoadICatchPicEvent
import com.tang.core.data_cam.LoadPicEvent
import com.tang.core.utils.CoreUtils
import com.tang.core.utils.FileUtils
import com.tang.utils.utils.log.LogUtil
import com.tang.utils.utils.thread.ThreadUtils
import com.dalvalin.icatch.mycamera.CameraManager
import com.dalvalin.icatch.utils.TutkUriUtil
import java.io.File
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus

class AloneRequest {
    val TAG = AloneRequest::class.java.simpleName
    /**
     * Created by the first call of either loader. Its single thread runs queued tasks one at a
     * time in submission order.
     */
    var executorService: ExecutorService? = null

    /**
     * Only getThumbnail uses this shared client, and only for provider 3. Other providers get a
     * new client with the same interceptors on each request.
     */
    private val okHttpClient by lazy {
        val builder = BaseRest.generateDefaultOkHttpBuilder()
        val loggingInterceptor = BaseRest.getLogging()
        builder
            .addNetworkInterceptor(loggingInterceptor)
            .addNetworkInterceptor(WifiNetworkInterceptor())
            .build()
    }

    /**
     * Sets isLoadThumbnail to true even when loading failed, which marks the thumbnail as
     * attempted. type and index travel with the event so listeners can locate the item.
     */
    private fun postLoadPicEvent(file: AllFile, type: Int, index: Int) {
        file.file?.isLoadThumbnail = true
        EventBus.getDefault().post(LoadPicEvent(file, type, index))
    }

    /**
     * 获取文件缩略图
     */
    fun getThumbnail(
        file: AllFile,
        type: Int, index: Int
    ) {
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor()
        }
        executorService?.submit {
            try {
                //设置请求链接
                val path: String
                if (DeviceManege.getNowDevice()?.deviceProvider == 0) {
                    // Drops everything up to the first backslash and turns the remaining
                    // backslashes into slashes, e.g. "A:\DCIM\IMG_1.JPG" becomes "DCIM/IMG_1.JPG".
                    // A path without a backslash is kept whole.
                    val filePath = file.file?.fpath?.substringAfter("\\")?.replace("\\", "/")
                    // For the listed models, files of type 1 are requested at their plain path.
                    // Every other case appends the custom=1&cmd=4001 query.
                    path = if ((DeviceManege.getCameraInfo()
                            ?.model == "X5" || DeviceManege.getCameraInfo()?.model == "X3Pro" || DeviceManege.getCameraInfo()
                            ?.model == "X3" || DeviceManege.getCameraInfo()?.model == "VisionPano40") && file.file?.type == 1
                    ) {
                        //这些机型的 type 为 1 的文件直接请求原路径
                        "${DeviceManege.getNowDevice()?.baseUrl}/${filePath}"
                    } else {
                        "${DeviceManege.getNowDevice()?.baseUrl}/${filePath}?custom=1&cmd=4001"
                    }
                } else if (DeviceManege.getNowDevice()?.deviceProvider == 3) {
                    val filePath = file.file?.fpath?.substringAfter("\\")?.replace("\\", "/")
                    // Passes the converted path as the file query parameter of the getthumbnail
                    // endpoint, inserted as is.
                    path = "${DeviceManege.getNowDevice()?.baseUrl}/app/getthumbnail?file=${filePath}"
                } else if (DeviceManege.getNowDevice()?.deviceProvider == 4) {
                    // Images are fetched at their own path, while other files fetch a sibling .THM
                    // file. For example, "/DCIM//MOV_1.MP4" becomes baseUrl + "/DCIM/MOV_1.THM".
                    if (CoreUtils.isImage(file.file?.fpath)) {
                        val originPic = file.file?.fpath?.replace("//", "/")
                        val coreBaseUrl = DeviceManege.getNowDevice()?.baseUrl
                        // Adds a slash only when the path lacks one, so the URL never gets a
                        // doubled or missing separator.
                        path = if (originPic?.startsWith("/") == true) {
                            "${coreBaseUrl}${originPic}"
                        } else {
                            "${coreBaseUrl}/${originPic}"
                        }
                    } else {
                        val originPic =
                            file.file?.fpath?.replace("//", "/")?.substringBeforeLast(".")
                        val coreBaseUrl = DeviceManege.getNowDevice()?.baseUrl
                        path = if (originPic?.startsWith("/") == true) {
                            "${coreBaseUrl}${originPic}.THM"
                        } else {
                            "${coreBaseUrl}/${originPic}.THM"
                        }
                    }
                } else {
                    // Swaps an "/SD/" segment for "/thumb/", or else prefixes "/thumb". For
                    // example, "/SD/DCIM/a.jpg" becomes "/thumb/DCIM/a.jpg". baseUrl is joined
                    // with no separator, so the path must begin with a slash.
                    val filePath = if (file.file?.fpath?.contains("/SD/") == true) {
                        (file.file?.fpath?.replace("/SD/", "/thumb/"))?.substringAfter("\\")
                            ?.replace("\\", "/")
                    } else {
                        ("/thumb" + file.file?.fpath)?.substringAfter("\\")?.replace("\\", "/")
                    }
                    path = "${DeviceManege.getNowDevice()?.baseUrl}$filePath"
                }
                //通过okhttp下载图片
                val okHttpClient: OkHttpClient = if (DeviceManege.getNowDevice()?.deviceProvider == 3) {
                    okHttpClient
                } else {
                    val builder = BaseRest.generateDefaultOkHttpBuilder()
                    val loggingInterceptor = BaseRest.getLogging()
                    builder
                        .addNetworkInterceptor(loggingInterceptor)
                        .addNetworkInterceptor(WifiNetworkInterceptor())
                        .build()
                }

                val request =
                    Request.Builder().url(path).build()
                val call = okHttpClient.newCall(request)
                // enqueue returns at once, so the executor task ends here. The callbacks run later
                // on OkHttp's own threads, not the executor.
                call.enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        e.printStackTrace()
                        LogUtil.e(TAG, "图片下载失败", e)
                        postLoadPicEvent(file, type, index)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        val body: ResponseBody = response.body ?: return
                        //返回的是文本类型的信息时，不保存，直接回调
                        if (body.contentType()?.type?.contains("text") == true && DeviceManege.getNowDevice()?.deviceProvider != 3) {
                            postLoadPicEvent(file, type, index)
                            response.close()

                            return
                        }
                        // The cache name is the file name without its extension, with fIBmarkings
                        // appended. If either part is null it is rendered as the text "null".
                        val tempName = file.file?.name?.substringBeforeLast(".") + file.file?.fIBmarkings

                        // saveThumbnail reads the body. A null or empty result means nothing was
                        // saved.
                        val tempPath = FileUtils.saveThumbnail(body, tempName, type)
                        if (tempPath.isNullOrEmpty()) {
                            postLoadPicEvent(file, type, index)
                            return
                        }

                        val f = File(tempPath)
                        // Only a non-empty file is recorded as localThumbnail. A zero-length file
                        // is deleted so it is not mistaken for a cached thumbnail.
                        if (f.exists() && f.length() > 0) {
                            file.file?.localThumbnail = (tempPath)
                            postLoadPicEvent(file, type, index)
                        } else {
                            //如果文件长度为0  删除该文件
                            if (f.exists()) {
                                f.delete()
                                LogUtil.e(TAG, "下载的文件为空，删除该文件 ${file.file?.name} ")
                            }
                            postLoadPicEvent(file, type, index)
                        }
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
                postLoadPicEvent(file, type, index)
            }

        }
    }

    /**
     * 下载 iCatch 缩略图或原图
     * @param file 单个文件对象
     * @param type 文件类型
     * @param index 文件下标
     * @param isThumbnail 是否下载缩略图
     */
    fun getICatchImage(
        file: AllFile,
        type: Int, index: Int,
        isThumbnail: Boolean
    ) {
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor()
        }
        // Unlike getThumbnail, the camera calls here block the executor thread, so a slow read
        // delays every task queued behind it.
        executorService?.submit {
            try {
                if (isThumbnail) {
                    val fileOperation = CameraManager.getInstance().getCurCamera().fileOperation
                    val thumbnail = fileOperation?.getThumbnail(
                        TutkUriUtil.getInfoOfUri(
                            file.file?.icatchThumbnailUrl
                        )
                    )
                    if (thumbnail != null) {
                        val byteArray = thumbnail.buffer
                        // Falls back to the current time in milliseconds when the file has no
                        // name.
                        val tempName = file.file?.name?.substringBeforeLast(".")
                            ?: System.currentTimeMillis().toString()
                        val path = FileUtils.saveThumbnail(byteArray, tempName, type)
                        // The fields are updated on the UI thread. The event below is posted from
                        // this worker thread without waiting for that update to run.
                        ThreadUtils.runOnUiThread {
                            file.file?.localThumbnail = (path)
                            file.file?.isLoadThumbnail = true
                        }
                        EventBus.getDefault().post(LoadPicEvent(file, type, index))
                    } else {
                        ThreadUtils.runOnUiThread {
                            file.file?.isLoadThumbnail = true
                        }
                        EventBus.getDefault().post(LoadPicEvent(file, type, index))
                    }
                } else {
                    val fileOperation = CameraManager.getInstance().getCurCamera().fileOperation
                    // Tries the quick preview first. If it is null or has a frameSize of 0 or
                    // less, the full file is downloaded through downloadFile instead.
                    var quickview = fileOperation?.getQuickview(
                        TutkUriUtil.getInfoOfUri(
                            file.file?.icatchOriginalUrl
                        )
                    )
                    if (quickview == null || quickview.frameSize <= 0) {
                        LogUtil.e(TAG, "buffer == null  send _LOAD_BITMAP_FAILED 01")
                        //注意，如果读快视预览文件失败，则去下载文件
                        quickview = CameraManager.getInstance().getCurCamera().fileOperation?.downloadFile(
                            TutkUriUtil.getInfoOfUri(
                                file.file?.icatchOriginalUrl
                            )
                        )
                    }
                    if (quickview != null && quickview.frameSize > 0) {
                        val byteArray = quickview.buffer
                        val tempName = file.file?.name?.substringBeforeLast(".")
                            ?: System.currentTimeMillis().toString()
                        // Saves with type 0 instead of the caller's type. The result goes to
                        // localCacheImage, leaving localThumbnail untouched.
                        val path = FileUtils.saveThumbnail(byteArray, tempName, 0)
                        file.file?.localCacheImage = (path)
                        // The same event is posted whether or not an image was saved. Listeners
                        // tell the two cases apart by localCacheImage.
                        EventBus.getDefault().post(LoadICatchPicEvent(file, type, index))
                    } else {
                        EventBus.getDefault().post(LoadICatchPicEvent(file, type, index))
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Posts the event kind that matches the requested mode, so the listener waiting on
                // that mode is still notified.
                if (isThumbnail) {
                    ThreadUtils.runOnUiThread {
                        file.file?.isLoadThumbnail = true
                    }
                    EventBus.getDefault().post(LoadPicEvent(file, type, index))
                } else {
                    EventBus.getDefault().post(LoadICatchPicEvent(file, type, index))
                }
            }

        }
    }


    /**
     * Lets already queued tasks finish but accepts no new ones. The executorService field keeps
     * the stopped executor rather than being reset to null.
     */
    fun shutdown() {
        executorService?.shutdown()
    }
}
