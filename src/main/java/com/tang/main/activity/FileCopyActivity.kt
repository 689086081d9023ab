/*
 * Reads a JSON file list stored in KV under the key given by the mmkvKey extra, resets each
 * entry's copy state and copies the files one at a time. copyNext sends the copy command for the
 * first waiting entry. pollProgress asks for progress every 500 ms until it reaches 100, and fail
 * marks an entry before moving on, so only one request chain runs at once. copyStatus goes 0
 * waiting, 1 copying, 2 done, 3 failed.
 */
package com.tang.main.activity

import android.view.WindowManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tang.common.base.BaseActivity
import com.tang.common.extensions.subscribeOf
import com.tang.common.http.RxSchedulers
import com.tang.common.utils.KVUtils
import com.tang.core.constants.DeviceManege
import com.tang.core.data_cam.AllFile
import com.tang.main.MyRetrofit
import com.tang.main.R
import com.tang.main.adapter.FileCopyAdapter
import com.tang.main.databinding.ActivityFileDownloadBinding
import com.tang.res.databinding.MainLayoutTitleBinding
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import io.reactivex.Flowable

/**
 * 把选中的文件从机身存储（EMMC）复制到 TF 卡：逐个发送复制命令并轮询进度（NVT）
 */
class FileCopyActivity : BaseActivity<ActivityFileDownloadBinding>() {
    private val compositeDisposable = CompositeDisposable()
    private var listFile: MutableList<AllFile> = ArrayList()
    private val mAdapter = FileCopyAdapter()

    override fun getViewBinding() = ActivityFileDownloadBinding.inflate(layoutInflater)

    override fun initTitle() {
        super.initTitle()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val titleBinding = MainLayoutTitleBinding.bind(mBinding.root.findViewById(R.id.mainLayoutTitle))
        titleBinding.tvTitle.text = getString(com.tang.res.R.string.copy)
        titleBinding.back.setOnClickListener { finish() }
        mBinding.tvInfo.text = getString(com.tang.res.R.string.copying_info)
    }

    override fun initData() {
        super.initData()
        // A null stored value falls back to an empty list, which ends the run at once.
        val json = KVUtils.get().getString(intent.getStringExtra("mmkvKey"))
        listFile = Gson().fromJson(json ?: "[]", object : TypeToken<MutableList<AllFile>>() {}.type)
        // Resetting every entry to 0 makes copyNext treat each listed file as pending, whatever
        // state was saved.
        listFile.forEach { it.file?.copyStatus = 0; it.file?.copySpeed = 0 }
    }

    override fun initView() {
        super.initView()
        mBinding.rvList.adapter = mAdapter
        mAdapter.submitList(listFile)
        copyNext()
    }

    /** 复制下一个等待中的文件，全部完成后返回 */
    private fun copyNext() {
        // When no entry is waiting, RESULT_OK is set and the chain stops; the screen itself stays
        // open.
        val file = listFile.firstOrNull { it.file?.copyStatus == 0 }?.file ?: return setResult(RESULT_OK)
        file.copyStatus = 1
        mAdapter.notifyDataSetChanged()
        val url = DeviceManege.nowDevice?.baseUrl + "?custom=1&cmd=9948&str=" + file.fpath
        MyRetrofit.getCreateNvt().sendCopy(url).compose(RxSchedulers.compose())
            .subscribeOf(compositeDisposable, onError = { fail(file) }) {
                // Only status 0 leads to polling; any other status, or an error, marks the file as
                // failed.
                if (it.status == "0") pollProgress(file) else fail(file)
            }
    }

    /** 轮询复制进度（Value 为百分比） */
    private fun pollProgress(file: com.tang.core.data_cam.XMLFile) {
        // Each reply schedules the next 500 ms timer, so polls never overlap; a 10-second copy
        // needs at most about 20 rounds.
        Flowable.timer(500, TimeUnit.MILLISECONDS).flatMap { MyRetrofit.getCreateNvt().getCopyProgress() }
            .compose(RxSchedulers.compose())
            .subscribeOf(compositeDisposable, onError = { fail(file) }) {
                // A missing or non-numeric value reads as 0, so polling goes on.
                file.copySpeed = it.value?.toIntOrNull() ?: 0
                if (file.copySpeed >= 100) {
                    file.copyStatus = 2
                    mAdapter.notifyDataSetChanged()
                    copyNext()
                } else {
                    mAdapter.notifyDataSetChanged()
                    pollProgress(file)
                }
            }
    }

    /**
     * copyNext never picks status 3 again, so a failed file is skipped and the chain moves on.
     */
    private fun fail(file: com.tang.core.data_cam.XMLFile) {
        file.copyStatus = 3
        mAdapter.notifyDataSetChanged()
        copyNext()
    }

    override fun onDestroy() {
        // Disposing stops any pending timer or request, so no callback touches the adapter once
        // the screen is destroyed.
        compositeDisposable.dispose()
        super.onDestroy()
    }
}
