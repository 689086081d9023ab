/*
 * Lets an activity or fragment obtain one picture, either shot with the camera or picked from the
 * album. A caller first binds a host with one of the initCamera overloads, then calls
 * showPicSelectorDialog. The first entry checks camera permission, creates a file under the app's
 * external Pictures directory and launches the capture intent with REQUEST_CAPTURE. The second
 * entry opens ImageSelector with ALBUM_REQUEST_CODE. Both results arrive in the host's
 * onActivityResult, and the file the camera writes into stays reachable through tempFile.
 */
package com.tang.core.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore

import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment

import com.tang.common.GlobalApplication
import com.tang.common.base.BaseActivity
import com.tang.common.base.BaseFragment
import com.tang.common.permission.PermissionAspectJ
import com.tang.common.utils.ToastUtils
import com.tang.core.dialog.BaseListDialog
import com.tang.core.imagechose.ImageSelector
import com.tang.res.R
import com.tang.utils.utils.log.LogUtil

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CameraUtils() {
    private var mActivity: BaseActivity<*>? = null
    private var mFragment: BaseFragment<*>? = null
    /**
     * Used only by the album path through ImageSelector; the camera path applies no cropping.
     */
    private var needCrop = false
    /**
     * openCamera sets this before launching the capture intent, and each capture replaces it. It
     * becomes null when the Pictures directory cannot be found or created.
     */
    public var tempFile: File? = null

    companion object {
        /**
         * Separate request codes let the host tell camera results (821) from album results (1123).
         */
        val REQUEST_CAPTURE = 821
        val ALBUM_REQUEST_CODE = 1123
    }

    private val TAG = "CameraUtils"

    fun initCamera(mActivity: BaseActivity<*>, needCrop: Boolean? = false): CameraUtils {
        this.mActivity = mActivity
        // A null needCrop is treated as false.
        this.needCrop = needCrop ?: false
        return this
    }

    /**
     * Each overload sets only its own host field. If both hosts are set, mActivity wins in
     * getContext, openCamera and gotoPhoto.
     */
    fun initCamera(mFragment: BaseFragment<*>, needCrop: Boolean? = false): CameraUtils {
        this.mFragment = mFragment
        this.needCrop = needCrop ?: false
        return this
    }

    private fun getContext(): Context {
        // Precondition: one initCamera overload must have run first, otherwise the !! throws a
        // NullPointerException.
        return mActivity?.mContext ?: mFragment?.getMyContext()!!
    }

    fun showPicSelectorDialog(dismiss: (() -> Unit)? = null) {
        val list = arrayListOf(
            getContext().getString(R.string.camera),
            getContext().getString(R.string.album)
        )

        // A non-cancelable list whose click positions follow the list order above: 0 opens the
        // camera, 1 opens the album.
        BaseListDialog(getContext()).initDialog().setCanCancel(false)
            .initAdapter(
                data = list,
                itemContent = { it },
                itemIsSelect = { false },
                itemClickListener = { position: Int, item: String ->
                    when (position) {
                        0 -> {
                            checkPermissionAndCamera(dismiss)
                        }

                        1 -> {
                            gotoPhoto()
                        }
                    }
                }).setDismissListener {
                // dismiss runs whenever the dialog closes. openCamera also calls it on its own
                // failure paths.
                dismiss?.invoke()
            }.showDialog()
    }

    /**
     * request permission and start camera
     * 申请权限并且启动相机
     */

    private fun checkPermissionAndCamera(dismiss: (() -> Unit)? = null) {
        // The callback receives the grant result. A denial shows a toast and does not invoke
        // dismiss.
        PermissionAspectJ().aroundJoinPoint(
            getContext(),
            getContext().getString(R.string.app_requires_camera_permission),
            arrayOf(Manifest.permission.CAMERA),
            object : (Boolean?) -> Unit {
                override fun invoke(it: Boolean?) {
                    if (!it!!) {
                        ToastUtils.showToast(getContext().getString(R.string.no_relevant_permissions))
                    } else {
                        openCamera(dismiss)
                    }
                }

            })
    }

    /**
     * start camera
     */
    private fun openCamera(dismiss: (() -> Unit)? = null) {
        try {
            tempFile = createImageFile()
            // A null file means the Pictures directory was unavailable. Nothing is launched, and
            // the caller learns of it through dismiss.
            if (tempFile != null) {
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                    // With EXTRA_OUTPUT the camera app writes the full-size image to this content
                    // URI instead of returning a thumbnail.
                    putExtra(MediaStore.EXTRA_OUTPUT, getUri(tempFile!!))
                }
                if (mActivity != null) {
                    mActivity?.startActivityForResult(intent, REQUEST_CAPTURE)
                } else {
                    mFragment?.startActivityForResult(intent, REQUEST_CAPTURE)
                }
            } else {
                dismiss?.invoke()
                LogUtil.e(TAG, "tempFile == null")
            }
        } catch (e: IOException) {
            // An IOException while creating the file ends the flow the same way as a null file.
            LogUtil.e(TAG, e)
            dismiss?.invoke()
        }
    }

    /**
     * The authority must match a FileProvider declared for this package whose paths cover the
     * external Pictures directory; otherwise getUriForFile throws IllegalArgumentException.
     */
    private fun getUri(tempFile: File): Uri = FileProvider.getUriForFile(
        getContext(),
        GlobalApplication.getContext().packageName + ".fileprovider",
        tempFile
    )!!

    @Throws(IOException::class)
    private fun createImageFile(): File? {
        // The name has one-second resolution, so two calls within the same second resolve to the
        // same File.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "JPEG_$timeStamp.jpg"
        val storageDir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File(storageDir, imageFileName)
        // getExternalFilesDir can return null when storage is unavailable. Then both checks fail
        // and null is returned.
        return if (storageDir?.exists() == true || storageDir?.mkdirs() == true) {
            image
        } else {
            null
        }
    }

    /**
     * get into photo
     */
    private fun gotoPhoto() {
        // Allows a single selection with preview. Cropping follows needCrop, and the selector's
        // own camera button is turned off.
        val builder = ImageSelector.builder()
            .setViewImage(true) //预览
            .setCrop(needCrop) //裁剪
            .useCamera(false) //拍照
            .setMaxSelectCount(1)

        if (mActivity != null) {
            builder.start(mActivity as Activity, ALBUM_REQUEST_CODE)
        } else {
            builder.start(mFragment as Fragment, ALBUM_REQUEST_CODE)
        }
    }
}
