/*
 * Writes a caught throwable to a timestamped text file in the app's external cache crash_info
 * folder, and opens that folder in a file viewer. dealException logs the error and writes the
 * time, then the device and app details from getPhoneInfo, then the stack trace, and returns the
 * file. openCrashFile builds the same folder path on its own, so the folder name must match in
 * both places.
 */
package com.tang.core.utils.crash

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import androidx.core.content.FileProvider
import com.tang.common.utils.ToastUtils
import com.tang.utils.utils.log.LogUtil
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Date

class CrashUtils {

    private val FILE_NAME_SUFFIX = ".txt"

    /**
     * 打开目录
     */
    fun openCrashFile(context: Context) {
        val sdCardExit = if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            context.getExternalFilesDir(null)
        } else {
            Environment.getRootDirectory()
        }
        // The parent of the external files dir is the app's own external folder, so adding
        // /cache/crash_info normally gives the folder dealException writes into.
        val targetPath = "${sdCardExit?.parentFile?.absolutePath}${"/cache/crash_info"}"
        val intent = Intent(Intent.ACTION_VIEW)
        // 外部存储未挂载时，目录不在应用文件提供者的路径内，无法打开
        val uri = runCatching { FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(targetPath)) }.getOrNull()
        intent.setDataAndType(uri, "*/*")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The viewer starts only when a content URI was built and some activity can handle it;
        // otherwise a toast is shown.
        if (uri != null && intent.resolveActivityInfo(context.packageManager, 0) != null) {
            context.startActivity(intent)
        } else {
            ToastUtils.showToast("没有文件资源管理器应用程序存在文本")
        }
    }

    /**
     * 处理崩溃信息
     */
    fun dealException(e: Throwable, context: Context): File {
        //崩溃异常
        LogUtil.e("Crash", e)
        var file: File
        val simpleTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        val path = context.externalCacheDir
        val cacheDir = File(path?.absoluteFile, "crash_info")
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        // Names are to the second, so two calls in the same second share one file, and FileWriter
        // without append replaces the earlier report.
        file = File(cacheDir, simpleTime + FILE_NAME_SUFFIX)
        val printWriter = PrintWriter(BufferedWriter(FileWriter(file)))
        printWriter.println(simpleTime)
        printWriter.println(getPhoneInfo(context))
        e.printStackTrace(printWriter)
        printWriter.close()
        // checkError reports any failure swallowed while writing or closing, so the success toast
        // appears only after a complete write.
        if (!printWriter.checkError()) {
            ToastUtils.showToast("保存成功")
        }
        return file
    }

    /**
     * 获取手机相关信息
     */
    private fun getPhoneInfo(context: Context): String {
        val pm = context.packageManager
        val pi =
            pm.getPackageInfo(context.packageName, 0)
        val versionName = pi.versionName
        val versionCode: Int = pi.versionCode
        var msg = "生产厂商" + Build.MANUFACTURER + "\n"
        msg += "品牌" + Build.BRAND + "\n"
        msg += "型号" + Build.MODEL + "\n"
        msg += "Android版本" + Build.VERSION.RELEASE + "\n"
        msg += "Android sdk" + Build.VERSION.SDK_INT + "\n"
        msg += "版本名称$versionName\n"
        msg += "版本号$versionCode\n"
        return msg
    }
}
