/*
 * Runs a queued batch download of camera files, read from a JSON list stored in the key-value
 * store under the intent's "mmkvKey". Before any download starts, it requests missing video
 * thumbnails one at a time, and each LoadPicEvent of type 4 triggers the next request until none
 * remain. Files are then fetched one after another into a cache file through DownLoadManager, or
 * through DownLoadManager_I when the current device's provider is 2. The shared downListener moves
 * each finished file into the camera folder, saves its metadata as JSON keyed by its file name,
 * and starts the next waiting entry. Each entry's downloadStatus drives the flow: 0 waits, 1 is
 * set when its transfer starts, 2 on success, 3 on failure and 4 when the user cancels it.
 */
package com.tang.main.activity

import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evsalor.reliant.customer.type.ICatchFile
import com.tang.common.base.mvp.BaseMVPActivity
import com.tang.common.base.mvp.BasePresenter
import com.tang.common.downupload.DownLoadManager
import com.tang.common.downupload.OnDownloadListener
import com.tang.common.utils.KVUtils
import com.tang.core.constants.DeviceManege
import com.tang.core.data_cam.AllFile
import com.tang.core.data_cam.CamFileChangeEvent
import com.tang.core.data_cam.CheckSocket
import com.tang.core.data_cam.DelayRefreshEvent
import com.tang.core.data_cam.HeartbeatChangeEvent
import com.tang.core.data_cam.LoadPicEvent
import com.tang.core.dialog.BtnMsgOkListener
import com.tang.core.dialog.PSMsgDialog
import com.tang.core.utils.CoreUtils
import com.tang.core.utils.JumpUtil
import com.tang.main.R
import com.tang.main.adapter.FileDownloadAdapter
import com.tang.main.databinding.ActivityFileDownloadBinding
import com.tang.main.device.CamBaseCallBack
import com.tang.main.device.CamUtils
import com.tang.main.heartbeat.HeartbeatHandler
import com.tang.main.icatch.DownLoadManager_I
import com.tang.main.presenter.FileDownloadPresenter
import com.tang.main.request.AloneRequest
import com.tang.main.utils.CamFileUtils
import com.tang.main.utils.GalleryUpdateUtils
import com.tang.res.databinding.MainLayoutTitleBinding
import com.tang.utils.utils.log.LogUtil
import com.tang.utils.utils.phone.FileUtils
import com.tang.utils.utils.thread.ThreadUtils
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FileDownloadActivity<T> : BaseMVPActivity<FileDownloadPresenter<T>, ActivityFileDownloadBinding>(),
        CamBaseCallBack {

    /**
     * Single background thread for the startup pass in initData; it is stopped with shutdownNow in
     * onDestroy.
     */
    private val mExecutorService: ExecutorService by lazy {
        Executors.newSingleThreadExecutor()
    }
    /**
     * Key under which the caller stored the JSON file list; onDestroy removes that entry from the
     * store.
     */
    private var mmkvKey: String? = null
    /**
     * The adapter receives these same objects through submitList, so status and progress changes
     * made here show up after a notify call.
     */
    private var listFile: MutableList<AllFile>? = null
    private var aloneRequest: AloneRequest? = null
    var mAdapter: FileDownloadAdapter? = null

    //当前下载的文件
    var nowAllFile: AllFile? = null
    /**
     * Only the manager matching deviceProvider is created in downLoad, and it is reused for every
     * later file.
     */
    private var mDownLoadManager: DownLoadManager? = null
    private var mDownLoadManager_I: DownLoadManager_I? = null
    /**
     * Temporary download target in cacheDir; it is deleted after being copied out, on failure, on
     * confirmed exit and in onDestroy.
     */
    var virtualFile: File? = null
    /**
     * Name from CamFileUtils.dealFileName for the current entry; it names the cache file and the
     * saved copy, and is the store key for the saved metadata.
     */
    var fileName: String? = null

    //下载是否可以结束
    var isFinishNow = false

    //是否已发送刷新UI推送
    var isPostEvent = false

    override fun getViewBinding(): ActivityFileDownloadBinding {
        return ActivityFileDownloadBinding.inflate(layoutInflater)
    }

    override fun initPresenter(): BasePresenter<*, *> {
        return FileDownloadPresenter<T>()
    }

    override fun initTitle() {
        super.initTitle()
        // Keeps the screen from turning off while a long batch runs.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        val titleBinding = MainLayoutTitleBinding.bind(mBinding.root.findViewById(R.id.mainLayoutTitle))
        titleBinding.tvTitle.text = getString(com.tang.res.R.string.album_file_download)
        titleBinding.back.setOnClickListener { finishActivity() }
        mBinding.tvInfo.text = mContext.getString(com.tang.res.R.string.downloading_info)
    }

    override fun initData() {
        super.initData()
        val intent = intent
        mmkvKey = intent.getStringExtra("mmkvKey")
        // Without a key, or without a list that parses, there is nothing to download, so the user
        // is sent to the main screen instead.
        if (mmkvKey == null) {
            LogUtil.e(TAG, "mmkvKey == null")
            JumpUtil.jumpMainActivity()
            return
        }
        val json = KVUtils.get().getString(mmkvKey)
        listFile = Gson().fromJson(json, object : TypeToken<MutableList<AllFile>>() {}.type)
        if (listFile == null) {
            LogUtil.e(TAG, "listFile == null")
            JumpUtil.jumpMainActivity()
            return
        }

        // Resets every entry to status 0 with zero progress and clears isLoadThumbnail, so
        // loadThumbnail requests each video thumbnail again. Entries with a path but no size get
        // their size from CamUtils.getTotalLength, on this background thread.
        mExecutorService.execute {
            listFile?.forEach {
                val file = it.file
                if (file != null) {
                    file.downloadSpeed = 0
                    file.downloadStatus = 0
                    if (file.isLoadThumbnail) {
                        file.isLoadThumbnail = false
                    }
                    if (file.size.isNullOrEmpty() && !file.fpath.isNullOrEmpty()) {
                        val url = getUrl(file.fpath)
                        file.size = "${CamUtils.getTotalLength(url)}"
                    }
                }
            }
        }
    }

    override fun initView() {
        super.initView()
        mPresenter.initPresenter()
        initAdapter()
        // Downloads start here only when no thumbnail request was issued; otherwise the
        // LoadPicEvent handler starts them after the last thumbnail.
        if (!loadThumbnail()) {
            loadNextLoadFile()
        }
    }

    /**
     * 单独线程请求
     */
    private fun loadThumbnail(): Boolean {
        // Issues at most one request per call, for the first video entry whose thumbnail is not
        // loaded, tagged with type 4 and its list index, and returns true from inside
        // forEachIndexed. It returns false when no such entry remains or a request throws, which
        // lets the caller start downloading.
        return try {
            listFile?.forEachIndexed { index, file ->
                if (file.file?.isLoadThumbnail != true && CoreUtils.isVideo(file.file?.name)) {
                    if (aloneRequest == null) {
                        aloneRequest = AloneRequest()
                    }
                    // Provider 2 devices get the image through getICatchImage; all other devices
                    // through getThumbnail.
                    if (DeviceManege.nowDevice?.deviceProvider == 2) {
                        aloneRequest?.getICatchImage(file, 4, index, true)
                    } else {
                        aloneRequest?.getThumbnail(file, 4, index)
                    }
                    return true
                }
            }
            false
        } catch (e: Exception) {
            LogUtil.e(TAG, "缩略图下载失败", e)
            false
        }
    }

    /**
     * 单独线程下载完缩略图处理事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: LoadPicEvent) {
        // Only type 4 belongs to this screen's thumbnail chain.
        if (event.type == 4) {
            if (DeviceManege.nowDevice?.deviceProvider == 2) {
                // Blocks the main thread for 100 ms before the next request to a provider 2
                // device.
                ThreadUtils.sleep(100)
            }
            // Continues the chain with another thumbnail request or, once none is left, the first
            // download.
            if (!loadThumbnail()) {
                loadNextLoadFile()
            }
            // Guards notifyItemChanged against an index outside the adapter; for example, index 5
            // with 3 items is logged and skipped.
            if (event.index >= 0 && (mAdapter?.itemCount ?: 0) > event.index) {
                mAdapter?.notifyItemChanged(event.index)
            } else {
                LogUtil.e(TAG, "item index out of range")
            }
        }
    }

    override fun onBackPressed() {
        finishActivity()
    }

    private fun finishActivity() {
        // Counts entries still waiting (0) or downloading (1). With none, the screen closes
        // without asking; if listFile is null, the count is null and the confirm dialog is shown.
        val size = listFile?.filter { it.file?.downloadStatus == 0 || it.file?.downloadStatus == 1 }?.size
        if (size != null) {
            if (size == 0) {
                isFinishNow = true
                finish()
                return
            }
        }

        PSMsgDialog(mContext)
            .setTitle(mContext.getString(com.tang.res.R.string.album_file_download_cancel_confirm))
            .setMsgGone(true)
            .setBtnOkListener(object : BtnMsgOkListener {
                // Confirming cancels the transfer, removes the partial cache file and puts the
                // current entry back to status 0 before closing.
                override fun onBtnRightClick() {
                    mDownLoadManager?.cancelDownLoad()
                    virtualFile?.delete()
                    virtualFile = null
                    nowAllFile?.file?.downloadStatus = 0
                    isFinishNow = true
                    finish()
                }
            }).show()
    }

    private fun initAdapter() {
        mAdapter = FileDownloadAdapter()
        mBinding.rvList.layoutManager = GridLayoutManager(mContext, 1)
        mBinding.rvList.adapter = mAdapter
        mAdapter?.submitList(listFile)
        // Cancel button. A waiting entry (0) is only marked 4, so loadNextLoadFile will skip it. A
        // running entry (1) is also marked 4 and its transfer is cancelled.
        mAdapter?.addOnItemChildClickListener(R.id.iv_cancel) { _, _, position ->
            val item = mAdapter?.getItem(position)
            if (item?.file?.downloadStatus == 0) {
                item.file?.downloadStatus = 4
                if (position >= 0 && (mAdapter?.itemCount ?: 0) > position) {
                    mAdapter?.notifyItemChanged(position)
                } else {
                    LogUtil.e(TAG, "item index out of range")
                }
            } else if (item?.file?.downloadStatus == 1) {
                if (DeviceManege.nowDevice?.deviceProvider == 2) {
                    item.file?.downloadStatus = 4
                    mDownLoadManager_I?.cancelDownLoad()
                    mAdapter?.notifyItemChanged(position)
                    // onDownloadFailed does not advance the queue for status 4, so the next file
                    // is started here after a one-second delay.
                    ThreadUtils.delay(1000) {
                        loadNextLoadFile()
                    }
                } else {
                    item.file?.downloadStatus = 4
                    mDownLoadManager?.cancelDownLoad()
                    ThreadUtils.delay(1000) {
                        loadNextLoadFile()
                    }
                }
            }
        }
    }

    /**
     * 查找下一个待下载的文件并开始下载
     */
    private fun loadNextLoadFile() {
        // Picks the first entry still at status 0, in list order; when none is left, nothing
        // happens and the batch is over.
        val file = listFile?.firstOrNull {
            it.file?.downloadStatus == 0
        }
        if (file != null) {
            nowAllFile = file
            downLoad()
        }
    }

    /**
     * 根据文件路径返回请求路径链接
     */
    private fun getUrl(path: String?): String {
        // Joins the device base URL and the camera path. The part before the first backslash is
        // dropped and the remaining backslashes become slashes, so A:\DCIM\a.mp4 becomes
        // baseUrl/DCIM/a.mp4. A path with no backslash is kept whole, and a null path or base URL
        // adds an empty string.
        return DeviceManege.nowDevice?.baseUrl?.trimEnd(*charArrayOf())
                .orEmpty() +
                "/" +
                path?.substringAfter("\\")
                    ?.replace("\\", "/")
                    ?.trimStart(*charArrayOf()).orEmpty()
    }

    private fun downLoad() {
        if (nowAllFile == null) {
            return
        }
        fileName = CamFileUtils.dealFileName(nowAllFile!!)
        virtualFile = File(cacheDir, fileName)
        // The manager is created the first time a download starts, picked by the device provider.
        if (mDownLoadManager == null) {
            if (DeviceManege.nowDevice?.deviceProvider != 2) {
                mDownLoadManager = DownLoadManager(true)
            }
        }
        if (mDownLoadManager_I == null) {
            if (DeviceManege.nowDevice?.deviceProvider == 2) {
                mDownLoadManager_I = DownLoadManager_I()
            }
        }
        val url = getUrl(nowAllFile?.file?.fpath)
        LogUtil.i(TAG, "queryUrl:$url")
        // Marked in progress before the request, so loadNextLoadFile will not pick this entry
        // again.
        nowAllFile?.file?.downloadStatus = 1
        if (DeviceManege.nowDevice?.deviceProvider == 2) {
            // Provider 2 downloads need the entry's stored iCatchFile JSON parsed into an
            // ICatchFile; if parsing gives null, the method logs and returns without starting a
            // transfer.
            val file: ICatchFile = Gson().fromJson(nowAllFile?.file?.iCatchFile, object : TypeToken<ICatchFile>() {}.type)
                    ?: let {
                        LogUtil.d(TAG, "下载路径不存在")
                        return
                    }

            mDownLoadManager_I?.download(url, virtualFile?.path, file, downListener)
        } else {
            mDownLoadManager?.download(url, virtualFile?.path, downListener)
        }
    }

    /**
     * One listener serves every download. It always acts on nowAllFile and switches to the UI
     * thread before touching any state.
     */
    private var downListener: OnDownloadListener = object : OnDownloadListener {
        override fun onDownloading(totalBytesRead: Long, contentLength: Long, done: Boolean) {
            ThreadUtils.runOnUiThread {
                if (isFinishNow) {
                    return@runOnUiThread
                }
                if (nowAllFile?.file?.downloadStatus != null) {
                    // Ignores progress that arrives after the entry has already succeeded.
                    if (nowAllFile?.file?.downloadStatus == 2) {
                        return@runOnUiThread
                    }
                    // Percentage of bytes read, or 0 while either count is zero; for example, 512
                    // of 2048 bytes gives 25.
                    val progress = if (totalBytesRead == 0L || contentLength == 0L)
                        0
                    else
                        (totalBytesRead * 100 / contentLength).toInt()
                    // Skips unchanged percentages, so the full-list refresh runs at most once per
                    // percent value.
                    if (nowAllFile?.file?.downloadSpeed == progress) {
                        return@runOnUiThread
                    }
                    LogUtil.i(TAG, "$progress")
                    nowAllFile?.file?.downloadSpeed = progress
                    nowAllFile?.file?.downloadStatus = 1
                    mBinding.rvList.post {
                        mAdapter?.notifyDataSetChanged()
                    }
                }
            }
        }

        override fun onDownloadSuccess() {
            ThreadUtils.runOnUiThread {
                nowAllFile?.file?.downloadStatus = 2
                nowAllFile?.file?.localName = fileName
                val cameraPath = FileUtils.getCameraPath()
                // The final copy goes to the camera folder. If a file with that name already
                // exists, the name is changed with CoreUtils.insertBeforeLastDot, so the existing
                // file is not replaced.
                var saveLocalFile = File(cameraPath, fileName)
                try {
                    if (saveLocalFile.exists()) {
                        LogUtil.i(TAG, "存在同名文件,创建(1)文件")
                        saveLocalFile = File(cameraPath, CoreUtils.insertBeforeLastDot(fileName ?: ""))
                    }
                    virtualFile?.copyTo(saveLocalFile, true)
                    virtualFile?.delete()
                    virtualFile = null
                } catch (e: Exception) {
                    LogUtil.e(TAG, e)
                    onDownloadFailed(e)
                    return@runOnUiThread
                }

                // These fields are then saved as JSON under fileName in the key-value store.
                nowAllFile?.file?.localPath = saveLocalFile.path
                nowAllFile?.file?.duration = CoreUtils.getVideoTime(nowAllFile?.file?.localPath)
                nowAllFile?.file?.deviceProvider = DeviceManege.nowDevice?.deviceProvider
                nowAllFile?.file?.deviceId = DeviceManege.nowDevice?.fetchDeviceId()
                nowAllFile?.file?.sp = DeviceManege.nowDevice?.sp

                val file = Gson().toJson(nowAllFile?.file)
                KVUtils.get().putString(fileName, file)

                if (!isPostEvent) {
                    isPostEvent = true
                    EventBus.getDefault().post(DelayRefreshEvent())
                }

                //更新相册
                GalleryUpdateUtils.notifyGalleryUpdate(saveLocalFile, this@FileDownloadActivity)
                LogUtil.i(TAG, saveLocalFile.path.orEmpty())
                // GPS data is fetched only for providers 1, 3 and 4, and only for entries whose
                // type is not 1; every other case finishes here.
                if (DeviceManege.nowDevice?.deviceProvider != 1 && DeviceManege.nowDevice?.deviceProvider != 3 && DeviceManege.nowDevice?.deviceProvider != 4) {
                    successRefreshUiAndDownNext()
                    return@runOnUiThread
                }
                if (nowAllFile?.file?.type == 1) {
                    successRefreshUiAndDownNext()
                    return@runOnUiThread
                }
                //下载字幕
                mPresenter.loadGpsFile(nowAllFile?.file?.fpath) { gpsFile ->
                    nowAllFile?.file?.localGpsPath = gpsFile
                    // Saves the metadata again now that localGpsPath is set; the queue advances
                    // only after this callback.
                    KVUtils.get().putString(fileName, Gson().toJson(nowAllFile?.file))
                    successRefreshUiAndDownNext()
                }
            }
        }

        override fun onDownloadFailed(e: Exception) {
            ThreadUtils.runOnUiThread {
                LogUtil.e(
                    TAG,
                    "下载失败。当前状态downloadStatus：${nowAllFile?.file?.downloadStatus} fpath:${nowAllFile?.file?.fpath}。错误日志：",
                    e
                )
                // Once the screen is closing, failures from the cancelled transfer change nothing.
                if (isFinishNow) {
                    return@runOnUiThread
                }
                // A user cancel (4) stays 4 and does not start the next file here, because the
                // cancel handler does that after its delay. Any other failure becomes 3 and the
                // next waiting entry starts at once.
                if (nowAllFile?.file?.downloadStatus != 4) {
                    nowAllFile?.file?.downloadStatus = 3
                }
                // Posts the same CamFileChangeEvent as a success does, carrying the entry with its
                // new status.
                EventBus.getDefault().post(CamFileChangeEvent(0, nowAllFile))
                mBinding.rvList.post {
                    mAdapter?.notifyDataSetChanged()
                }
                virtualFile?.delete()
                virtualFile = null
                if (nowAllFile?.file?.downloadStatus == 3) loadNextLoadFile()
            }
        }
    }

    /**
     * 成功后刷新UI并开始下载下一个
     */
    private fun successRefreshUiAndDownNext() {
        //刷新原相册
        EventBus.getDefault().post(CamFileChangeEvent(0, nowAllFile))
        mBinding.rvList.post {
            mAdapter?.notifyDataSetChanged()
        }

        // When no entry is waiting or downloading, the batch is done: RESULT_OK is set, but the
        // activity stays open.
        val size = listFile?.filter { it.file?.downloadStatus == 0 || it.file?.downloadStatus == 1 }?.size
        if (size != null) {
            if (size == 0) {
                setResult(RESULT_OK)
                return
            }
        }

        loadNextLoadFile()
    }

    override fun onDestroy() {
        // Runs before teardown, so for provider 2 devices the heartbeat is restarted if needed and
        // a CheckSocket event is posted on leaving this screen.
        checkSocketAndHeard()
        super.onDestroy()
        mExecutorService.shutdownNow()
        mDownLoadManager?.cancelDownLoad()
        virtualFile?.delete()
        virtualFile = null
        listFile = null
        // Removes the stored list, so the key is not left behind in the key-value store.
        KVUtils.get().remove(mmkvKey)
        mDownLoadManager = null
        if (DeviceManege.nowDevice?.deviceProvider == 2) {
            mDownLoadManager_I?.cancelDownLoad()
            mDownLoadManager_I = null
        }
    }

    private fun checkSocketAndHeard() {
        if (DeviceManege.nowDevice?.deviceProvider == 2) {
            LogUtil.i(TAG, "")
            // Starts the heartbeat only when it is not already running.
            if (!HeartbeatHandler.heart.isStart) {
                LogUtil.i(TAG, "")
                HeartbeatHandler.heart.startHeartbeat()
            }
            EventBus.getDefault().post(CheckSocket())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: HeartbeatChangeEvent) {
        if (isDestroyed || isFinishing || isActivityVisible) {
            return
        }
    }
}
