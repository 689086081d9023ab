/*
 * Finds, shares, deletes and stores media files, and provides small text, name and checksum
 * helpers. loadMediaForSDCard asks MediaStore for images and then videos under the DCIM path and
 * keeps rows whose files still exist. shareFiles and the Activity overload of deleteFile take a
 * requestCode; the caller gets the outcome later in its activity-result callbacks.
 * getThumbnailFile picks between a cache and a permanent folder under the app's external files
 * directory; both saveThumbnail overloads write there, and cleanOldCacheFiles prunes only the
 * cache folder. The object holds no mutable state.
 */
package com.tang.core.utils

import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.tang.common.GlobalApplication
import com.tang.common.permission.PermissionAspectJ
import com.tang.common.utils.ToastUtils
import com.tang.res.R
import com.tang.utils.utils.log.LogUtil
import com.tang.utils.utils.phone.FileUtils as PhoneFileUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import okhttp3.ResponseBody
import okio.buffer
import okio.sink

object FileUtils {

    private val TAG = "FileUtils"

    //缓存视频封面地址
    const val THUMBNAIL_PATH = "cache/thumbnail"

    //自定义视频文件 文件的缓存路径
    const val THUMBNAIL_PATH_PERMANENT = "permanent/thumbnail"

    /**
     * 扫描SDCard获 得媒体文件(图片/视频)
     */
    fun loadMediaForSDCard(context: Context): List<File>? {
        // Without read permission this returns null rather than an empty list, so callers must
        // handle both.
        if (!PermissionAspectJ.checkReadPermission(context)) return null
        val list: ArrayList<File> = ArrayList()
        // The LIKE pattern "%path/%" matches any stored path that contains this folder followed by
        // a slash, so files in subfolders are included too.
        val path = (PhoneFileUtils.DCIM_FILE_PATH)
        val externalUri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        // The rows are sorted by DATE_ADDED with no direction, so they come back oldest first.
        val imgCursor = context.contentResolver.query(
            externalUri, arrayOf(MediaStore.Images.Media.DATA),
            MediaStore.Images.Media.DATA + " like ?", arrayOf("%$path/%"),
            MediaStore.Images.Media.DATE_ADDED
        )

        if (imgCursor != null) {
            while (imgCursor.moveToNext()) {
                // 获取第i个图片路径
                val path = imgCursor.getString(
                    imgCursor
                        .getColumnIndex(MediaStore.Images.Media.DATA)
                )// 注意这里, 虽然字段都为_data，但在video中取得是视频的路径，而在image中取的是图片的路径。
                // Entries whose extension is "downloading" or "trashed" are skipped. For example,
                // "x.jpg.trashed" has the extension "trashed".
                if (getExtensionName(path) == "downloading" || getExtensionName(path) == "trashed")
                    continue
                // A MediaStore row can outlive its file, so only paths that still exist on disk
                // are kept.
                if (checkImgExists(path)) {
                    list.add(File(path))
                }
            }
            imgCursor.close()
        }
        // Videos are appended after all images. Only the image query switches to the volume URI on
        // Q and above.
        val movieCursor = context.contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Video.Media.DATA),
            MediaStore.Video.Media.DATA + " like ?", arrayOf("%$path/%"),
            MediaStore.Video.Media.DATE_ADDED
        )
        if (movieCursor != null) {
            while (movieCursor.moveToNext()) {
                val path = movieCursor.getString(
                    movieCursor
                        .getColumnIndex(MediaStore.Video.Media.DATA)
                )// 注意这里, 虽然字段都为_data，但在video中取得是视频的路径，而在image中取的是图片的路径。
                if (getExtensionName(path) == "downloading" || getExtensionName(path) == "trashed")
                    continue
                if (checkImgExists(path)) {
                    list.add(File(path))
                }
            }
            movieCursor.close()
        }
        // The list is reversed, so it holds videos newest first and then images newest first, not
        // one merged date order. For example, images A(t1) and B(t3) with video C(t2) give [A, B,
        // C], which reverses to [C, B, A].
        list.reverse()
        return list
    }

    //检验路径是否存在
    private fun checkImgExists(filePath: String): Boolean {
        val imgPath = File(filePath)
        return imgPath.exists()
    }

    /**
     * 获取扩展名
     */
    fun getExtensionName(filename: String?): String {
        if (!filename.isNullOrEmpty()) {
            val dot = filename.lastIndexOf('.')
            // The dot must exist and must not be the last character. For example, "a.tar.gz" gives
            // "gz", "name." gives "", "noext" gives "" and ".hidden" gives "hidden".
            if (dot > -1 && dot < filename.length - 1) {
                return filename.substring(dot + 1)
            }
        }
        return ""
    }

    /**
     * 分享文件
     * @param requestCode 分享返回code
     */
    fun shareFiles(context: Activity, filePaths: List<String>, requestCode: Int) {
        // An empty selection shows a toast and opens no chooser.
        if (filePaths.isEmpty()) {
            ToastUtils.showToast(context.getString(R.string.please_select_file_share))
            return
        }
        // The first path decides the MIME type for the whole share, so a mixed selection is sent
        // as all images or all videos.
        val fileType = filePaths[0]
        val isImg: Boolean = CoreUtils.isImage(fileType)
        if (filePaths.size > 1) {
            // The multi-file path uses startActivity, so requestCode is not passed on and no
            // result comes back for it.
            shareMultipleFiles(context, filePaths, isImg)
            return
        }
        try {
            // An empty single path returns silently, with no toast.
            if (fileType.isEmpty()) return
            // FileProvider throws for files outside its configured paths. The catch below turns
            // that into the share_error toast.
            val uri: Uri = filePath2Uri(fileType)
            val share = Intent(Intent.ACTION_SEND)
            if (isImg) {
                share.type = "image/*"
            } else {
                share.type = "video/*"
            }
            share.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_video_pic))
            share.putExtra(Intent.EXTRA_STREAM, uri)
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivityForResult(
                Intent.createChooser(
                    share,
                    context.getString(R.string.share_text_to)
                ), requestCode
            )
        } catch (e: Exception) {
            ToastUtils.showToast(context.getString(R.string.share_error))
        }
    }

    /**
     * filePath to uri
     */
    fun filePath2Uri(filePath: String): Uri {
        // This authority must equal the provider authority declared in the manifest, which is
        // "<package>.fileprovider".
        val authority = GlobalApplication.getContext().packageName + ".fileprovider"
        val file = File(filePath)
        //Android 7.0开始，提供了一种方式，让我们能以FileProvider的形式访问。
        return FileProvider.getUriForFile(GlobalApplication.getContext(), authority, file)
    }

    /**
     * 分享多文件
     */
    private fun shareMultipleFiles(context: Context, filePaths: List<String>, isImg: Boolean) {
        try {
            val uris = ArrayList<Uri>()
            for (i in filePaths) {
                // Empty entries are skipped, but one bad path throws and aborts the whole share
                // with the error toast.
                if (i.isEmpty()) continue
                uris.add(filePath2Uri(i))
            }
            val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
            if (isImg) {
                intent.type = "image/*"
            } else {
                intent.type = "video/*"
            }
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_video_pic))
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(
                Intent.createChooser(
                    intent,
                    context.getString(R.string.share_text_to)
                )
            )
        } catch (e: Exception) {
            ToastUtils.showToast(context.getString(R.string.share_error))
        }
    }

    /**
     * @param activity
     * @param filePaths 视频文件
     */
    fun deleteFile(activity: Activity, filePaths: List<String>, requestCode: Int): Boolean {
        // On R and above, true only means the system delete-consent dialog was launched. The real
        // outcome arrives in onActivityResult with requestCode.
        try {
            val uris: ArrayList<String> = ArrayList()
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val resolver = activity.contentResolver
                val urisToModify = ArrayList<Uri>()
                for (file1 in filePaths) {
                    if (file1.isEmpty()) continue
                    // Each path is looked up by its DATA column to get its _ID, which is then
                    // turned into a content URI that createDeleteRequest accepts.
                    if (CoreUtils.isImage(file1)) {
                        val selection = MediaStore.Images.Media.DATA + "=?"
                        val selectionArgs =
                            arrayOf(file1)
                        val cursor =
                            MediaStore.Images.Media.query(
                                resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                arrayOf(MediaStore.Images.Media._ID),
                                selection,
                                selectionArgs,
                                null
                            )
                        if (cursor != null && cursor.moveToFirst()) {
                            val id = cursor.getLong(0)
                            val contentUri = ContentUris.withAppendedId(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                id
                            )
                            urisToModify.add(contentUri)
                        } else {
                            // An image path with no MediaStore row goes into uris instead.
                            uris.add(file1)
                        }
                        cursor?.close()
                    } else {
                        val selection = MediaStore.Video.Media.DATA + "=?"
                        val selectionArgs =
                            arrayOf(file1)
                        val cursor = resolver.query(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            arrayOf(MediaStore.Video.Media._ID),
                            selection,
                            selectionArgs,
                            null
                        )
                        if (cursor != null && cursor.moveToFirst()) {
                            val id = cursor.getLong(0)
                            val contentUri = ContentUris.withAppendedId(
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                id
                            )
                            urisToModify.add(contentUri)
                        }
                        cursor?.close()
                    }
                }
                // If no path matched a MediaStore row, no dialog is shown and the method returns
                // false.
                if (urisToModify.isNotEmpty()) {
                    val pendingIntent =
                        MediaStore.createDeleteRequest(activity.contentResolver, urisToModify)
                    activity.startIntentSenderForResult(
                        pendingIntent.intentSender,
                        requestCode, null, 0, 0, 0
                    )
                    true
                } else false
            } else {
                // Below R, rows are deleted directly through the resolver by matching the DATA
                // column, and each call adds the number of rows it removed.
                var delCount = 0
                for (s in filePaths) {
                    if (s.isEmpty()) continue
                    val mediaUri = if (CoreUtils.isImage(s)) MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    else MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    delCount += activity.contentResolver.delete(
                        mediaUri, MediaStore.MediaColumns.DATA + "=?", arrayOf(s)
                    )
                }
                // Empty strings count toward filePaths.size but delete nothing. For example,
                // ["a.jpg", ""] with one row removed gives 1 != 2, so the result is false.
                delCount == filePaths.size
            }
        } catch (e: Exception) {
            // Any exception is logged and the method falls through to return false.
            LogUtil.e("deleteFile", e)
        }
        return false
    }

    /**
     * 递归删除文件夹
     */
    fun deleteRecursive(file: File): Boolean {
        // Children are deleted depth-first before the folder itself, because File.delete fails on
        // a non-empty directory. The returned value reflects only the top-level delete.
        if (file.isDirectory) {
            file.listFiles()?.forEach {
                deleteRecursive(it)
            }
        }
        return file.delete()
    }

    /**
     * 获取视频封面存放的文件夹
     * type  小于2 缓存，大于等于2 永久 不自动删除
     */
    fun getThumbnailFile(type: Int = 0): File? {
        // Types 0 and 1 map to the cache folder, which cleanOldCacheFiles prunes. Type 2 and above
        // map to the permanent folder, which is never pruned here.
        val thumbnailDir = when {
            type >= 2 -> File(GlobalApplication.getContext().getExternalFilesDir(null),
                THUMBNAIL_PATH_PERMANENT)
            else -> File(GlobalApplication.getContext().getExternalFilesDir(null), THUMBNAIL_PATH)
        }
        if (!thumbnailDir.exists()) {
            // 如果目录不存在，则创建目录，若创建失败则返回null
            if (!thumbnailDir.mkdirs()) return null
        }
        return thumbnailDir
    }

    /**
     * 保存缩略图到本地  Bitmap
     * @param imageBytes
     * @param fileName
     * @param type
     * @return 保存的文件路径，目录不可用或保存失败时为null
     */
    fun saveThumbnail(imageBytes: ByteArray, fileName: String, type: Int): String? {
        // Undecodable bytes give a null bitmap. The compress call then throws inside the try, so
        // the method returns null.
        val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
        // 获取External Files Thumbnail目录，为null则创建失败
        val thumbnailDir = getThumbnailFile(type) ?: return null
        var fos: FileOutputStream? = null
        // The name always gets a ".png" suffix, and a file with the same name is overwritten.
        val imageFile = File(thumbnailDir, "$fileName.png")
        try {
            fos = FileOutputStream(imageFile)
            // PNG is lossless, so the quality value 100 has no effect on the output.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) return null
            fos.flush()
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } finally {
            // The finally block also closes the stream on the early return after a failed
            // compress.
            fos?.close()
        }
        return imageFile.path
    }

    /**
     * 保存缩略图到本地 ResponseBody
     * @param body
     * @param fileName
     * @param type
     * @return 保存的文件路径，失败时为null
     */
    fun saveThumbnail(body: ResponseBody?, fileName: String, type: Int): String? {
        try {
            // A null body yields a null source. The empty target file is still created before the
            // null check returns.
            val source = body?.source();
            // 获取External Files Thumbnail目录，为null则创建失败
            val thumbnailDir = getThumbnailFile(type) ?: return null
            val imageFile = File(thumbnailDir, "$fileName.png")
            if (imageFile.parentFile?.exists() == false) imageFile.parentFile?.mkdirs()

            if (!imageFile.exists()) imageFile.createNewFile()

            // Opening the sink truncates any existing file of the same name.
            val bufferedSink = imageFile.sink().buffer()
            if (source == null) {
                bufferedSink.close()
                return null
            }
            try {
                // writeAll drains the whole response source into the file. Both ends are closed in
                // the finally block even if the copy fails.
                bufferedSink.writeAll(source)
                bufferedSink.flush()
            } finally {
                source.close()
                bufferedSink.close()
            }
            return imageFile.path
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }


    /**
     * 保存原图保存到相册中
     * @param imageBytes  图片数据
     * @param fileName  保存图片名称
     */
    fun saveImageAlbum(imageBytes: ByteArray, fileName: String): String? {
        // This is the same PNG routine as saveThumbnail, but it writes straight into the camera
        // folder given by PhoneFileUtils.getCameraPath.
        val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
        val thumbnailDir = PhoneFileUtils.getCameraPath() ?: return null
        var fos: FileOutputStream? = null
        val imageFile = File(thumbnailDir, "$fileName.png")
        try {
            fos = FileOutputStream(imageFile)
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) return null
            fos.flush()
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } finally {
            fos?.close()
        }
        return imageFile.path
    }

    fun cleanOldCacheFiles() {
        // A new thread is started on each call, so the method returns at once and the deletions
        // finish in the background.
        Thread {
            val file = File(GlobalApplication.getContext().getExternalFilesDir(null),
                THUMBNAIL_PATH)
            if (!file.exists() || !file.isDirectory) return@Thread
            val currentTimeMillis = System.currentTimeMillis()
            // 删除超过3天未修改的缓存文件
            val millis = TimeUnit.DAYS.toMillis(3)
            file.listFiles()?.let { files ->
                for (fileEntry in files) {
                    // Only direct entries of the cache folder are checked, so a non-empty
                    // subfolder fails to delete. For example, a file last modified 4 days ago is
                    // removed, while one modified 2 days ago stays.
                    if (currentTimeMillis - fileEntry.lastModified() > millis) {
                        fileEntry.delete()
                    }
                }
            }
        }.start()
    }


    /**
     * 把文件写入本地
     *
     * @param file    写入目的文件
     * @param content 需要写入的文本内容
     * @return 写入成功返回true，失败返回false
     */
    fun writeStringToFile(file: File, content: String): Boolean {
        // The text replaces any existing content. If the parent folder cannot be created,
        // writeText throws an IOException and the method returns false.
        return try {
            // 确保目标文件所在的目录存在
            file.parentFile?.takeIf { !it.exists() }?.mkdirs()

            // 使用Kotlin的扩展函数写入文件内容
            file.writeText(content)
            LogUtil.d(TAG, "文件写入成功: ${file.absolutePath}")
            true
        } catch (e: IOException) {
            // printStackTrace writes the trace itself and returns Unit, and that Unit is what gets
            // interpolated into the log text.
            LogUtil.e(TAG, "文件写入失败: ${e.printStackTrace()}")
            false
        }
    }

    /**
     * 读取本地的文件内容
     *
     * @param file 需要读取的文件文本
     * @return 读取文本内容字符串
     */
    fun readStringFromFile(file: File): String? {
        return try {
            // The whole file is read into memory. A missing file throws FileNotFoundException,
            // which is an IOException, so null is returned.
            val content = file.readText()
            LogUtil.d(TAG, "文件读取成功: ${file.absolutePath}")
            content
        } catch (e: IOException) {
            LogUtil.e(TAG, "文件读取失败: ${e.printStackTrace()}")
            null
        }
    }

    /**
     * *@param file 需要删除的文件
     * *
     * *@return 删除成功返回true，否则返回false
     */
    fun deleteFile(file: File): Boolean {
        // Only SecurityException is caught. A file that does not exist returns false without any
        // delete attempt.
        return try {
            if (file.exists()) {
                val isDeleted = file.delete()
                if (isDeleted) {
                    LogUtil.d(TAG, "文件删除成功: ${file.absolutePath}")
                } else {
                    LogUtil.d(TAG, "文件删除失败: ${file.absolutePath}")
                }
                isDeleted
            } else {
                LogUtil.d(TAG, "文件不存在: ${file.absolutePath}")
                false
            }
        } catch (e: SecurityException) {
            LogUtil.e(TAG, "文件删除时发生安全异常: ${e.message}")
            false
        }
    }

    /**
     * 从URL或文件路径字符串中提取最后一个分隔符之后的文件名
     * @param filePath 完整的文件路径或URL
     * @return 文件名
     */
    fun getPathName(filePath: String): String {
        return filePath.substring(maxOf(filePath.lastIndexOf('/'), filePath.lastIndexOf('\\')) + 1)
    }

    /**
     * 检查文件的MD5是否与给定的MD5相等。
     * @param file 要校验的文件。
     * @param md5Key 预期的MD5值。
     * @return 如果MD5匹配，返回true；否则返回false。
     */
    fun checkMd5(file: File, md5Key: String?): Boolean {
        // 对输入参数进行基本的有效性检查
        if (md5Key.isNullOrEmpty() || !file.exists() || !file.isFile || !file.canRead()) {
            return false
        }
        try {
            // The file is read in 8 KB chunks, so large files are never held in memory whole. The
            // use block closes the stream even if a read throws.
            val digest = MessageDigest.getInstance("MD5")
            val buffer = ByteArray(8192)
            FileInputStream(file).use { input ->
                var bytesRead: Int
                while (input.read(buffer).also { bytesRead = it } != -1) {
                    digest.update(buffer, 0, bytesRead)
                }
            }
            // The 16-byte digest becomes 32 lowercase hex characters, one "%02x" pair per byte.
            // For example, a byte of -1 formats as "ff".
            val bytes = digest.digest()
            // 将字节数组转换为十六进制字符串
            val calculatedMd5 = bytes.joinToString(separator = "") { "%02x".format(it) }
            // 比较计算出的MD5与预期值，忽略大小写
            return md5Key.equals(calculatedMd5, ignoreCase = true)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

}
