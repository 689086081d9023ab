/*
 * Lets the user crop an image named by the "url" extra and hands the result back under the
 * "imagePath" extra, either as a local file path or, when upload is requested, as a remote
 * address. Glide loads the image into the crop view. Confirming saves the cropped bitmap under the
 * cache directory. In upload mode the saved file is then compressed with Luban, a temporary
 * storage token is fetched through Retrofit, the OSS client is configured with it, and the file is
 * uploaded on an IO thread. A loading dialog opens before compression and is hidden when the token
 * request fails or the upload ends.
 */
package com.tang.core.imagechose

import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.tang.common.GlobalApplication
import com.tang.common.base.BaseActivity
import com.tang.common.data.OssBean
import com.tang.common.downupload.OssClientManager
import com.tang.common.downupload.OssUploadManager
import com.tang.common.http.RxSchedulers
import com.tang.common.utils.ToastUtils
import com.tang.core.MyRetrofit
import com.tang.core.databinding.ActivityClipImagesBinding
import com.tang.core.utils.CoreUtils
import com.tang.res.R
import com.tang.utils.utils.image.ImageUtil
import com.tang.utils.utils.log.LogUtil
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.util.Locale
import top.zibin.luban.CompressionPredicate
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class ClipImageActivity : BaseActivity<ActivityClipImagesBinding>() {

    //图片链接（路径、地址）
    private var url: String? = null

    //剪切框的宽高比，默认为 4:4 即1:1
    private var heightRatio = 4
    private var widthRatio = 4

    //是否需要将图片上传到Oss
    private var isPushOss = false
    override fun getViewBinding(): ActivityClipImagesBinding {
        return ActivityClipImagesBinding.inflate(layoutInflater)
    }

    /**
     * Each missing extra falls back to its default. A caller that passes only widthRatio 16 gets
     * widthRatio 16 and heightRatio 4.
     */
    override fun initData() {
        super.initData()
        url = intent.getStringExtra("url")
        heightRatio = intent.getIntExtra("heightRatio",4)
        widthRatio = intent.getIntExtra("widthRatio",4)
        isPushOss = intent.getBooleanExtra("isPushOss", false)
    }

    /**
     * The ratios are set before the bitmap arrives. A null or empty url leaves the crop view
     * without any image.
     */
    override fun initView() {
        mBinding.processImg.setHeightRatio(heightRatio)
        mBinding.processImg.setWidthRatio(widthRatio)
        mBinding.processImg.setRadius()
        //这里使用Glide加载需要裁剪的图片获取Bitmap
        //后面直接传入裁剪过的Bitmap（bitmapClip）到裁剪控件里
        url?.let {
            if (it.isNotEmpty()){
                Glide.with(GlobalApplication.getContext())
                    .asBitmap()
                    .load(it)
                    .into(object :SimpleTarget<Bitmap>(){
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            mBinding.processImg.setBitmapData(resource)
                        }
                    })
            }
        }

        mBinding.ivOk.setOnClickListener {
            // The crop view returns a nullable bitmap. When it is null, savedPath stays null.
            val bitmapClip: Bitmap? = mBinding.processImg.clipImage()
            // 保存图片到本地
            mBinding.processImg.setBitmapData(bitmapClip)
            // The cropped file is written to the same image_select folder that zipImage later uses
            // as Luban's output folder.
            val savedPath = bitmapClip?.let { ImageUtil.saveImage(it ,cacheDir.path + File.separator + "image_select") }
            // In upload mode a missing path cancels the screen. Otherwise RESULT_OK is returned
            // with whatever savedPath holds, which can be null.
            if (isPushOss){
                if (!savedPath.isNullOrEmpty()){
                    zipImage(savedPath)//先压缩再上传
                }else{
                    setResult(RESULT_CANCELED)
                    finish()
                }
            }else{
                setResult(
                    RESULT_OK, Intent()
                        .putExtra("imagePath", savedPath))
                finish()
            }
        }

        mBinding.ivCancel.setOnClickListener {
            finish()
        }
    }

    //先压缩图片再上传
    private fun zipImage(imagePath: String) {
        // The dialog stays up across the asynchronous compression, token and upload steps, and
        // only their callbacks hide it.
        showLoadingDialog()
        // The uncompressed file is kept here so onError can upload it instead.
        var file = File(imagePath)
        val dirPath = cacheDir.path + File.separator + "image_select"
        val fileDir = File(dirPath)
        // The folder is created before Luban is told to write into it.
        if (!fileDir.exists()){
            fileDir.mkdirs()
        }
        // ignoreBy(100) makes Luban skip compression for images under 100 KB, and images the
        // filter rejects are also not compressed.
        Luban.with(this)
            .load(imagePath)
            .ignoreBy(100)
            .setTargetDir(dirPath)
            .filter(object : CompressionPredicate{
                override fun apply(path: String?): Boolean {
                    // Empty paths and GIFs are excluded after lowercasing. For example, "a.GIF"
                    // becomes "a.gif", so this returns false.
                    return !(TextUtils.isEmpty(path) || path!!.lowercase(Locale.getDefault()).endsWith(".gif"))
                }
            })
            .setCompressListener(object : OnCompressListener{
                override fun onStart() {
                    LogUtil.i(TAG, "开始压缩")
                }

                override fun onSuccess(zipFile: File?) {
                    // 压缩成功后调用，返回压缩后的图片文件
                    zipFile?.let {
                        LogUtil.i(TAG, "压缩成功: ${it.absolutePath}")
                        //在上传文件
                        sendToOss(it)
                    }

                }

                // A failed compression does not stop the upload. The original saved file is sent
                // instead.
                override fun onError(e: Throwable?) {
                    sendToOss(file)
                    // 当压缩过程出现问题时调用
                    LogUtil.e(TAG, "图片压缩失败，错误信息: ${e?.message}")
                }
            })
            .launch()
    }


    //再发请求去获取osskey
    private fun sendToOss(zipFileName: File){
        // A fresh token is requested for every upload. AutoDispose ends the subscription with the
        // activity's scope.
        rxManager.subscribe(
            MyRetrofit.createNew.getStsToken().compose(RxSchedulers.compose())
                .`as`(AutoDispose.autoDisposable(scopeProvider))
                .subscribe({
                    sendFileToOss(it, zipFileName)
                }, {
                    hideLoadingDialog()
                    LogUtil.e(TAG, "获取osskey失败：${it.message}")
                    // The toast appears only when the error carries a non-empty message.
                    it.message?.let { it1 ->
                        if (it1.isNotEmpty()) ToastUtils.showToast(it1)
                    }
                })
        )
    }
    /**
     * The client is rebuilt on each call, so every upload uses the credentials just fetched.
     */
    private fun sendFileToOss(ossBean: OssBean, zipFileName: File) {
        //初始化oss
        OssClientManager.init(
            OssClientManager.Builder(GlobalApplication.getContext())
                .ossclient(ossBean.access_key_id, ossBean.access_key_secret, ossBean.endpoint, ossBean.security_token)
                .bucketName(ossBean.bucket)
                .build()
        )
        //上传文件
        val extension = zipFileName.path.substringAfterLast('.', "")
        // The object key is the user's union_code plus the file's lowercased extension. For
        // example, code "a1" with "/c/x.JPG" gives "a1.jpg". A path without a dot gives a key
        // ending in ".".
        val objectKey: String = CoreUtils.userInfo?.union_code + "." + extension.lowercase(Locale.getDefault())
        // The upload call blocks, so it runs on the IO scheduler. Its return value is the single
        // emitted item.
        Observable.create<String> { emitter: ObservableEmitter<String> ->
            emitter.onNext(OssUploadManager.uploadFile(zipFileName, objectKey, 1, null))
        }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({ name ->
                hideLoadingDialog()
                LogUtil.i(TAG, "oss上传成功：ossBean.address：" + ossBean.address + "name:" + name)
                // The returned address is the bucket address joined directly to the uploaded name.
                setResult(
                    RESULT_OK, Intent()
                        .putExtra("imagePath", ossBean.address + name)
                )
                finish()
            }, { throwable ->
                hideLoadingDialog()
                LogUtil.e(TAG, "oss上传失败：${throwable?.message}")
                // On failure the screen stays open, so the user can tap OK again to retry.
                ToastUtils.showToast(mContext.getString(R.string.image_upload_failed))
            })
    }
}
