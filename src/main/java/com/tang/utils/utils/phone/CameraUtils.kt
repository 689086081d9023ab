/*
 * Lets a Fragment or AppCompatActivity get one image Uri, either from a camera shot or from the
 * gallery, through a two-item list dialog. registerPicker creates the two result launchers that
 * the gallery path uses. showPicSelectorDialog or openSystemPicker stores the caller's callback in
 * onPickResult before launching anything. The camera path writes into tempFile and starts the
 * capture with startActivityForResult, so the host must forward its onActivityResult arguments to
 * handleCameraResult. That method turns tempFile into a content Uri and invokes the same callback;
 * because one instance holds this state, a later request replaces the callback of an earlier one.
 */
package com.tang.utils.utils.phone

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.tang.common.permission.PermissionAspectJ
import com.tang.common.utils.ToastUtils
import com.tang.core.dialog.BaseListDialog
import com.tang.res.R
import com.tang.utils.utils.log.LogUtil
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CameraUtils {
    companion object {
        /**
         * Request code passed to startActivityForResult for the camera and checked again in
         * handleCameraResult, so both places rely on this one value.
         */
        const val REQUEST_CAPTURE = 821
    }

    private val TAG = "CameraUtils"
    /**
     * Single shared result callback used by both launchers from registerPicker and by
     * handleCameraResult; while it is null, any result that arrives is dropped.
     */
    private var onPickResult: ((Uri) -> Unit)? = null
    /**
     * Target file of the current camera shot, set by openCamera and read back by
     * handleCameraResult; each new camera launch overwrites it.
     */
    var tempFile: File? = null

    /**
     * 注册相册选择器和系统选择器。
     */
    fun registerPicker(host: Any): Pair<ActivityResultLauncher<Intent>, ActivityResultLauncher<PickVisualMediaRequest>> {
        // The Activity Result API requires this call before the host reaches the started state,
        // typically during creation. The returned pair holds the StartActivityForResult launcher
        // first and the PickVisualMedia launcher second, the order openSystemPicker destructures.
        return when (host) {
            is Fragment -> {
                // A null uri means the user closed the picker without choosing, so nothing is
                // reported.
                val pickerLauncher =
                    host.registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
                        uri?.let { onPickResult?.invoke(it) }
                    }

                val activityLauncher =
                    host.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                        if (result.resultCode == Activity.RESULT_OK) {
                            // Only RESULT_OK with a non-null data Uri reaches the callback; a
                            // cancelled pick stays silent.
                            result.data?.data?.let { uri ->
                                onPickResult?.invoke(uri)
                            }
                        }
                    }

                activityLauncher to pickerLauncher
            }

            is AppCompatActivity -> {
                val pickerLauncher =
                    host.registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
                        uri?.let { onPickResult?.invoke(it) }
                    }

                val activityLauncher =
                    host.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                        if (result.resultCode == Activity.RESULT_OK) {
                            result.data?.data?.let { uri ->
                                onPickResult?.invoke(uri)
                            }
                        }
                    }

                activityLauncher to pickerLauncher
            }

            else -> throw IllegalArgumentException("host 必须是 Fragment 或 Activity")
        }
    }

    fun showPicSelectorDialog(
        host: Any,
        launcherPair: Pair<ActivityResultLauncher<Intent>, ActivityResultLauncher<PickVisualMediaRequest>>,
        dismiss: (() -> Unit)? = null,
        callback: (Uri) -> Unit,
    ) {
        // Fragments supply their context through requireContext, which throws if the fragment is
        // not attached.
        val context = when (host) {
            is Fragment -> host.requireContext()
            is AppCompatActivity -> host
            else -> throw IllegalArgumentException("host 必须是 Fragment 或 Activity")
        }
        // The list order fixes the positions handled below: index 0 opens the camera and index 1
        // the album.
        val dataList = arrayListOf(context.getString(R.string.camera), context.getString(R.string.album))
        BaseListDialog(context).initDialog()
            .setCanCancel(false)
        .initAdapter(dataList, { str -> str as String }, { false }) { position, item ->
            when (position) {
            0-> { //拍照
                // The callback is stored here because the camera path reports back later through
                // handleCameraResult rather than through a launcher.
                onPickResult = callback
                checkPermissionAndOpenCamera(host, dismiss)
            }
            1-> { //相册
                openSystemPicker(host, launcherPair, callback)
            }
        } }.setDismissListener {
            // dismiss runs when the dialog closes, and on the camera path also when the photo file
            // cannot be prepared.
            dismiss?.invoke()
        }.showDialog()
    }

    //检查相机权限
    private fun checkPermissionAndOpenCamera(
        host: Any, dismiss: (() -> Unit)? = null
    ) {
        // Any host that is not a Fragment is cast to Context, so passing another type throws
        // ClassCastException here.
        val context = when (host) {
            is Fragment -> host.requireContext()
            else -> host as Context
        }
        //申请相机权限
        PermissionAspectJ().aroundJoinPoint(
            context,
            context.getString(R.string.app_requires_camera_permission),
            Manifest.permission.CAMERA
        ) { granted ->
            if (granted as Boolean) {
                //允许相机权限，打开摄像头
                openCamera(host, dismiss)
            } else {
                //无权访问相机权限
                ToastUtils.showToast(context.getString(R.string.no_relevant_permissions))
            }
        }
    }

    //打开摄像头
    private fun openCamera(host: Any, dismiss: (() -> Unit)? = null) {
        try {
            val context = when (host) {
                is Fragment -> host.requireContext()
                else -> host as Context
            }
            // 创建输出媒体文件, 用来存储拍摄的照片
            tempFile = createImageFile(context)
            // createImageFile returns null when the external files directory is unavailable; the
            // camera is then not started and dismiss is called instead.
            if (tempFile == null) {
                dismiss?.invoke()
                LogUtil.e(TAG, "createImageFile() failed")
                return
            }

            //以一个照片文件的信息创建了一个意图
            val intent = Intent("android.media.action.IMAGE_CAPTURE")
            // The camera app writes the full-size image to this content Uri, which is why
            // handleCameraResult reads tempFile instead of the returned Intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(context, tempFile!!))
            // A host that is neither a Fragment nor an Activity starts nothing here.
            when (host) {
                is Fragment -> {
                    host.startActivityForResult(intent, REQUEST_CAPTURE)
                }

                is Activity -> {
                    host.startActivityForResult(intent, REQUEST_CAPTURE)
                }
            }
            //拍摄结果由 handleCameraResult() 处理
        } catch (e: IOException) {
            // Only IOException is handled; it is logged and dismiss runs so the caller can reset
            // its UI.
            LogUtil.e(TAG, e)
            dismiss?.invoke()
        }
    }

    /**
     *  相机结果处理
     */
    fun handleCameraResult(
        activityOrFragment: Any, requestCode: Int, resultCode: Int, data: Intent?
    ) {
        // Other request codes and non-OK results are ignored, so the host may pass every result it
        // receives; a missing tempFile also produces no callback.
        if (requestCode == REQUEST_CAPTURE && resultCode == Activity.RESULT_OK) {
            val context = when (activityOrFragment) {
                is Fragment -> activityOrFragment.requireContext()
                else -> activityOrFragment as Context  // Activity 也是 Context
            }

            // 处理拍摄结果
            tempFile?.takeIf { it.exists() }?.let { file ->
                val uri = FileProvider.getUriForFile(
                    context,
                    "${context.packageName}.fileprovider",
                    file
                )

                // 回调结果
                onPickResult?.invoke(uri)
            }
        }
    }

    //根据照片文件获取 FileProvider 的 content uri
    private fun getUri(context: Context, file: File): Uri {
        // The authority is the package name plus ".fileprovider", the same one handleCameraResult
        // builds. The manifest's FileProvider must declare exactly this authority, with a path
        // covering the app's external Pictures directory.
        return FileProvider.getUriForFile(
            context,
            "${context.packageName}.fileprovider",
            file
        )
    }

    /**
     * 创建一个图片文件
     */
    @Throws(IOException::class)
    private fun createImageFile(context: Context): File? {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val fileName = "JPEG_$timeStamp.jpg"

        // Get the directory for the app's private pictures directory.
        val storageDir: File = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: return null
        if (!storageDir.exists()) storageDir.mkdirs()
        // Only the path is built here; the file itself is not created, and the camera app writes
        // it.
        return File(storageDir, fileName)
    }

    /**
     * 打开系统相册
     */
    fun openSystemPicker(
        host: Any,
        launcherPair: Pair<ActivityResultLauncher<Intent>, ActivityResultLauncher<PickVisualMediaRequest>>,
        callback: (Uri) -> Unit,
    ) {
        // Destructured in the same order that registerPicker returns the launchers.
        val (activityLauncher, pickerLauncher) = launcherPair
        val context = when (host) {
            is Fragment -> host.requireContext()
            else -> host as Context
        }
        // Stored before launching so that whichever launcher returns delivers to this callback.
        onPickResult = callback
        // From TIRAMISU on, the photo picker is used, limited to images and needing no storage
        // permission. Below that, READ_EXTERNAL_STORAGE is requested first, and ACTION_PICK is
        // launched only if it is granted, so a denial ends the flow without a callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            pickerLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        } else {
            PermissionAspectJ().aroundJoinPoint(
                context, context.getString(R.string.pictures_videos_permission),
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) { granted ->
                if (granted as Boolean) {
                    /**
                     * 使用 ACTION_PICK 从外部存储的图片中选择一张，
                     * 选择结果通过 activityLauncher 的回调返回。
                     */
                    activityLauncher.launch(
                        Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    )
                }
            }
        }
    }
}
