/*
 * Runs a feedback screen that either shows an earlier submission read-only or collects a new
 * question and contact email and submits them. On a valid submit, prepareForm fills the form,
 * sendLog zips the app log directory off the main thread, and sendToOss asks for an STS token and
 * uploads the zip to OSS. If the token request or the upload fails, sendToDalvaLin uploads the zip
 * as multipart instead. Every upload path ends in postFeedbackSubmit, which posts the form and
 * shows a confirmation dialog that closes the screen. The single form object is filled in stages:
 * first initData, then prepareForm, then the upload callbacks that set its link.
 */
package com.tang.main.activity

import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.tang.common.GlobalApplication
import com.tang.common.base.BaseActivity
import com.tang.common.data.OssBean
import com.tang.common.downupload.OssClientManager
import com.tang.common.downupload.OssUploadManager
import com.tang.common.http.RxSchedulers
import com.tang.common.utils.FileZipper
import com.tang.common.utils.QuickClick
import com.tang.common.utils.ToastUtils
import com.tang.core.constants.DeviceManege
import com.tang.core.dialog.BaseTipsDialog
import com.tang.core.dialog.BtnMsgSingleListener
import com.tang.core.dialog.NoNetworkDialogUtil
import com.tang.core.utils.CoreUtils
import com.tang.core.utils.CountryUtil
import com.tang.main.MyRetrofit
import com.tang.main.data_dalvalin.FeedbackDetail
import com.tang.main.data_dalvalin.FeedbackForm
import com.tang.main.databinding.ActivityFillQuestionBinding
import com.tang.res.R
import com.tang.res.TimeUtil
import com.tang.res.databinding.MainLayoutTitleBinding
import com.tang.utils.utils.log.FileLog
import com.tang.utils.utils.log.LogUtil
import com.tang.utils.utils.network.PingUtils
import com.tang.utils.utils.ui.UIUtils
import com.uber.autodispose.AutoDispose
import com.valtavo.netbridge.NetBridgeService

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class FillQuestionActivity : BaseActivity<ActivityFillQuestionBinding>() {
    /**
     * A non-null value puts the screen in read-only view mode, which hides submit and skips the
     * network check in onResume.
     */
    private var feedbackDetail: FeedbackDetail? = null
    /**
     * This and the next two values come from intent extras; deviceId and model, when non-empty,
     * take precedence over values built from the device list.
     */
    private var unitCode: String? = null
    private var deviceId: String? = null
    private var model: String? = null
    /**
     * Mutated across the activity's life and posted as a whole, so the link must be set before
     * postFeedbackSubmit runs.
     */
    private var form = FeedbackForm()

    override fun getViewBinding(): ActivityFillQuestionBinding {
        return ActivityFillQuestionBinding.inflate(layoutInflater)
    }

    override fun initData() {
        super.initData()
        val packageInfo = packageManager.getPackageInfo(GlobalApplication.getContext().packageName, 0)
        unitCode = intent.getStringExtra("unitCode")
        deviceId = intent.getStringExtra("deviceId")
        model = intent.getStringExtra("model")

        form.category_union_code = unitCode
        form.appVersion = packageInfo.versionName
        // Gives, for example, "<nickname>-android13" on a device running Android 13.
        form.phoneSystemVersion = "${FileLog.getDeviceNickName()}-android${Build.VERSION.RELEASE}"

        feedbackDetail = intent.getParcelableExtra("feedbackDetail")
        if (null != feedbackDetail) {
            // Removing the key listener makes the fields non-editable while they still show the
            // saved content and email.
            mBinding.etQuestion.keyListener = null
            mBinding.etQuestion.setText(feedbackDetail?.content)
            mBinding.etContactInformation.keyListener = null
            mBinding.etContactInformation.setText(feedbackDetail?.email)
            mBinding.tvSubmit.visibility = View.GONE
        } else {
            mBinding.etContactInformation.setText(CoreUtils.getUserInfo()?.email)
        }
    }

    override fun initTitle() {
        super.initTitle()
        MainLayoutTitleBinding.bind(mBinding.root.findViewById(com.tang.main.R.id.mainLayoutTitle)).apply {
            tvTitle.text = resources.getString(R.string.fill_in_the_question)
            rlTitle.setBackgroundColor(
                ContextCompat.getColor(
                    GlobalApplication.getContext(),
                    R.color.color_F5F5F5
                )
            )
        }
    }

    override fun initView() {
        super.initView()
        // Submit is disabled in sendLog and re-enabled only when posting the form fails, which
        // blocks duplicate submissions while one is in flight.
        mBinding.tvSubmit.isClickable = true
        QuickClick.setOnClickListener(mBinding.tvSubmit, scopeProvider) {
            val email = mBinding.etContactInformation.text.toString().trim()
            val content = mBinding.etQuestion.text.toString()
            if (email.isEmpty() || !email.contains("@")) {
                ToastUtils.showToast(resources.getString(R.string.please_email))
                return@setOnClickListener
            }
            if (content.isEmpty()) {
                ToastUtils.showToast(resources.getString(R.string.please_enter_feedback_content))
                return@setOnClickListener
            }

            // Must run before sendLog so the form fields are set before any upload callback posts
            // the form.
            prepareForm(email, content)

            sendLog()
        }

        // One watcher serves both fields, so editing either one re-evaluates the button style.
        mBinding.etQuestion.addTextChangedListener(textWatcher)
        mBinding.etContactInformation.addTextChangedListener(textWatcher)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume in new-feedback mode only; the ping runs on IO, and the dialog
        // appears when the first element of the returned pair is false.
        if (null == feedbackDetail) {
            if (!NetBridgeService.isLive) {
                lifecycleScope.launch {
                    val it = withContext(Dispatchers.IO) {
                        PingUtils.isDalvaLinAvailable()
                    }
                    if (!it.first) {
                        NoNetworkDialogUtil.show(this@FillQuestionActivity)
                    }
                }
            }
        }
    }

    private fun prepareForm(email: String, content: String) {
        val deviceList = DeviceManege.getDeviceList()
        form.area = CountryUtil.getCountry()
        form.content = content
        // Falls back to the models of all known devices, so devices with models A and B give "A,
        // B", and a null list gives "".
        form.model = if (!model.isNullOrEmpty()) {
            model
        } else {
            deviceList?.map { it.model }?.joinToString(", ") ?: ""
        }
        // Joins device ids with "," and no space, so ids x and y give "x,y"; an empty or null list
        // gives "".
        form.mac_id = when {
            !deviceId.isNullOrEmpty() -> deviceId
            else -> {
                var macId = ""
                deviceList?.forEach {
                    if (macId.isNotEmpty()) {
                        macId += ","
                    }
                    macId += it.fetchDeviceId()
                }
                macId
            }
        }
        form.email = email
        // Stamped at submit time, not when the screen opened.
        form.publish_time = TimeUtil.getNowTime()
    }

    private fun sendLog() {
        // The loading dialog stays up through the whole upload chain and is hidden only in
        // postFeedbackSubmit's callbacks.
        showLoadingDialog()
        mBinding.tvSubmit.isClickable = false
        lifecycleScope.launch(Dispatchers.IO) {
            val logDirectory = FileLog.getLogDir(GlobalApplication.getContext())
            // Naming the zip by current milliseconds keeps repeated submissions from reusing one
            // file.
            val zipFile = File(
                GlobalApplication.getContext().getExternalFilesDir(null),
                "${System.currentTimeMillis()}.zip"
            )
            if (!zipFile.exists()) {
                zipFile.createNewFile()
            }
            FileZipper.zipDirectory(logDirectory, zipFile.path)
            // Switches back to Main to start the Rx chains, which subscribe with the activity's
            // scopeProvider.
            withContext(Dispatchers.Main) {
                sendToOss(zipFile)
            }
        }
    }

    /**
     * A failed token request does not stop submission; it reroutes the upload to sendToDalvaLin.
     */
    fun sendToOss(zipFileName: File) {
        rxManager.subscribe(
            MyRetrofit.getCreateNew().getStsToken()
                .compose(RxSchedulers.compose())
                .`as`(AutoDispose.autoDisposable(scopeProvider))
                .subscribe({
                    sendFileToOss(it, zipFileName)
                }, {
                    sendToDalvaLin(zipFileName)
                    LogUtil.e(TAG, "获取osskey失败：" + it.message)
                })
        )
    }

    /**
     * The OSS client must be initialised with the temporary credentials before uploadFile runs,
     * because the upload uses that shared manager.
     */
    private fun sendFileToOss(ossBean: OssBean, zipFileName: File) {
        OssClientManager.init(
            OssClientManager.Builder(GlobalApplication.getContext())
                .ossclient(
                    ossBean.access_key_id,
                    ossBean.access_key_secret,
                    ossBean.endpoint,
                    ossBean.security_token
                )
                .bucketName(ossBean.bucket)
                .build()
        )
        // The upload runs on an IO thread, and its returned string is handled on the main thread.
        Observable.create<String> {
            it.onNext(OssUploadManager.uploadFile(zipFileName, 0, null))
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({
                // A non-empty result is taken as the object path and appended to ossBean.address
                // to form the link; an empty result is treated as failure and falls back.
                if (it.isNotEmpty()) {
                    form.link = ossBean.address + it
                    LogUtil.d(TAG, "oss上传成功：$it")
                    postFeedbackSubmit()
                    // The zip is deleted as soon as the form post starts, not after it succeeds.
                    zipFileName.delete()
                } else {
                    LogUtil.e(TAG, "oss上传失败 没有压缩文件")
                    sendToDalvaLin(zipFileName)
                }
            }, {
                LogUtil.e(TAG, "oss上传失败：" + it.message)
                sendToDalvaLin(zipFileName)
            })
    }

    /**
     * The fallback upload sends the zip as a multipart part named "file" under its own file name.
     */
    private fun sendToDalvaLin(zipFileName: File) {
        val requestBody = RequestBody.create(
            "multipart/form-data".toMediaTypeOrNull(),
            zipFileName
        )
        //准备上传的文件
        val partBody = MultipartBody.Part
            .createFormData("file", zipFileName.name, requestBody)
        rxManager.subscribe(
            MyRetrofit.getCreateNew().sendFile(partBody)
                .compose(RxSchedulers.compose())
                .`as`(AutoDispose.autoDisposable(scopeProvider))
                .subscribe({
                    // The server's returned path becomes the link.
                    form.link = it.path
                    postFeedbackSubmit()
                    zipFileName.delete()
                }, {
                    // Even when this upload fails, the form is still posted without a new link, so
                    // feedback text is never lost because of a log upload problem.
                    postFeedbackSubmit()
                    LogUtil.e(TAG, "上传棠联后台失败：" + it.message)
                    zipFileName.delete()
                })
        )
    }

    /**
     * Posting is the last step; on success the user sees the confirmation, and on failure they can
     * tap submit again, which zips and uploads the logs anew.
     */
    private fun postFeedbackSubmit() {
        rxManager.subscribe(
            MyRetrofit.getCreateNew().postFeedbackSubmit(form)
                .compose(RxSchedulers.compose())
                .`as`(AutoDispose.autoDisposable(scopeProvider))
                .subscribe({
                    hideLoadingDialog()
                    feedbackSubmit()
                }, {
                    mBinding.tvSubmit.isClickable = true
                    hideLoadingDialog()
                    ToastUtils.showToast(it.message)
                })
        )
    }

    private fun feedbackSubmit() {
        // The dialog cannot be dismissed by tapping outside it, so its single button, which
        // finishes the activity, is the only way out.
        BaseTipsDialog(this)
            .setImgHead(R.mipmap.ic_feedback_submited)
            .setMsg(resources.getString(R.string.feedback_has_been_submited))
            .setSingle(resources.getString(R.string.ok))
            .setCanceledOnTouchOutside(false)
            .setBtnSingleListener(object : BtnMsgSingleListener {
                override fun onBtnOkClick() {
                    finish()
                }
            })
            .show()
    }

    /**
     * Only changes the button's look; clickability is governed by sendLog and postFeedbackSubmit.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            val email = mBinding.etContactInformation.text.toString()
            val content = mBinding.etQuestion.text.toString()
            // Uses the untrimmed email, so the style can disagree with the click check, which
            // trims before validating.
            if (email.isEmpty() || !email.contains("@") || content.isEmpty()) {
                // Grey with dark text means the input is incomplete; the red style with white text
                // below means both fields pass the checks.
                mBinding.tvSubmit.setBackgroundResource(R.drawable.shape_8rads_e6e6e6)
                mBinding.tvSubmit.setTextColor(
                    UIUtils.getColor(
                        this@FillQuestionActivity,
                        R.color.color_333333
                    )
                )
            } else {
                mBinding.tvSubmit.setBackgroundResource(R.drawable.shape_8rads_ff6b6b)
                mBinding.tvSubmit.setTextColor(
                    UIUtils.getColor(
                        this@FillQuestionActivity,
                        R.color.white
                    )
                )
            }
        }
    }
}
