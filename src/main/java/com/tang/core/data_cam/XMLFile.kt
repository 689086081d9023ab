package com.tang.core.data_cam

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * 记录仪文件（NVT 文件列表 <File>），也用于本地文件
 */
@Parcelize
@Root(name = "File", strict = false)
data class XMLFile(
    @field:Element(name = "NAME", required = false) var name: String? = null,
    @field:Element(name = "FPATH", required = false) var fpath: String? = null,
    @field:Element(name = "SIZE", required = false) var size: String? = null,
    @field:Element(name = "TIME", required = false) var time: String? = null,
    @field:Element(name = "ATTR", required = false) var attr: String? = null,
    /** 0 视频，1 图片，2 紧急，3 停车 */
    var type: Int? = null,
    var timestamp: Long? = null,
    /** 前后路标记 */
    var fIBmarkings: String? = null,
    var localThumbnail: String? = null,
    var isLoadThumbnail: Boolean = false,
    var localPath: String? = null,
    var localCacheImage: String? = null,
    /** 0 未下载，1 下载中，2 已下载，3 失败，4 等待 */
    var downloadStatus: Int = 0,
    var isSelect: Boolean = false,
    var icatchThumbnailUrl: String? = null,
    var icatchOriginalUrl: String? = null,
    @set:JvmName("putICatchFile") var iCatchFile: String? = null,
    var localName: String? = null,
    var localGpsPath: String? = null,
    var downloadSpeed: Int = 0,
    var copySpeed: Int = 0,
    /** 0 等待，1 复制中，2 完成，3 失败，4 取消 */
    var copyStatus: Int = 0,
    var duration: Long? = null,
    var deviceProvider: Int? = null,
    var deviceId: String? = null,
    var sp: String? = null
) : Parcelable {
    /** ICatchCam's call form. */
    fun setICatchFile(file: String?) { iCatchFile = file }
}
