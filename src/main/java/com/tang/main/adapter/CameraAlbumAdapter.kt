/*
 * Drives the album grid, which mixes full-width date headers (type 1) with file thumbnails (type
 * 2). onItemViewType chooses between them from each AllFile's isContent(). Two public flags,
 * isLocal and isShowSelect, are read only while binding. Callers must rebind items after changing
 * them for the change to show. isLocal switches the thumbnail source and labels between files on
 * the phone and files on the camera. isShowSelect shows the selection checkbox and mask on every
 * thumbnail.
 */
package com.tang.main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.tang.core.constants.DeviceManege
import com.tang.core.data_cam.AllFile
import com.tang.core.utils.CoreUtils
import com.tang.main.databinding.ItemTextBinding
import com.tang.main.databinding.ItemThumbnailBinding
import com.tang.res.R
import com.tang.res.TimeUtil
import com.tang.utils.utils.image.MKImageLoad

class CameraAlbumAdapter : BaseMultiItemAdapter<AllFile>() {

    /**
     * When true, every thumbnail shows its select icon and masking view; each item's isSelect
     * picks the on or off icon.
     */
    var isShowSelect = false

    /**
     * True for files stored on the phone. False for files listed from the camera, which may get a
     * device URL and show a downloaded badge.
     */
    var isLocal = false

    init {
        addItemType(1, object : OnMultiItemAdapterListener<AllFile, TitleVH> {
            override fun onBind(holder: TitleVH, position: Int, item: AllFile?) {
                // A non-empty label from isTodayYesterday goes in the main line, with the raw date
                // shown beneath it. Otherwise the raw date alone fills the main line and the
                // second line is hidden.
                var todayAndYesterday = CoreUtils.isTodayYesterday(context, item?.titleStr)
                if (!todayAndYesterday.isNullOrEmpty()) {
                    holder.viewBinding.tvTime.text = todayAndYesterday
                    holder.viewBinding.tvTimeDay.text = item?.titleStr
                    holder.viewBinding.tvTimeDay.visibility = View.VISIBLE
                } else {
                    holder.viewBinding.tvTime.text = item?.titleStr
                    holder.viewBinding.tvTimeDay.visibility = View.GONE
                }
            }

            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): TitleVH {
                return TitleVH(ItemTextBinding.inflate(LayoutInflater.from(context), parent, false))
            }

            // Headers span every column, so each date group starts on its own row.
            override fun isFullSpanItem(itemType: Int): Boolean {
                return true
            }
        }).addItemType(2, object : OnMultiItemAdapterListener<AllFile, ItemVH> {
            override fun onBind(holder: ItemVH, position: Int, item: AllFile?) {
                // 手机端本地显示封面图 诺产商端显示操作图
                var imgUrl: String? = item?.file?.localThumbnail
                if (isLocal){
                                    // Without a thumbnail, the local file itself is used as the
                                    // image source.
                                    if (imgUrl.isNullOrEmpty()){
                                        imgUrl = item?.file?.localPath
                                    }
                                    // With no image source at all, both the position tag and the
                                    // time label are hidden.
                                    if (!imgUrl.isNullOrEmpty()){
                                        holder.viewBinding.tvBefore.visibility = View.VISIBLE
                                        // Type 1 files hide the time label; other types show their
                                        // duration formatted by getVideoTimeStr.
                                        if (item?.file?.type == 1) {
                                            holder.viewBinding.tvTime.visibility = View.GONE
                                        } else {
                                            holder.viewBinding.tvTime.visibility = View.VISIBLE
                                            holder.viewBinding.tvTime.text = CoreUtils.getVideoTimeStr(item?.file?.duration)
                                        }
                                    }else{
                                        holder.viewBinding.tvBefore.visibility = View.GONE
                                        holder.viewBinding.tvTime.visibility = View.GONE
                                    }
                }else{
                    // A device URL is built only when there is no local thumbnail, the device
                    // provider is 1 and the file is type 1. For example, fpath "A:\DCIM\F\a.jpg"
                    // keeps the part after the first backslash, "DCIM\F\a.jpg", becomes
                    // "DCIM/F/a.jpg" and is appended as baseUrl + "/DCIM/F/a.jpg".
                    if (imgUrl.isNullOrEmpty() && DeviceManege.nowDevice?.deviceProvider==1 && item?.file?.type == 1) {
                        val replace = item?.file?.fpath?.substringAfter("\\")?.replace("\\", "/")
                        imgUrl =  DeviceManege.nowDevice?.baseUrl +"/"+ replace
                    }
                    holder.viewBinding.tvBefore.visibility = View.VISIBLE
                    if (item?.file?.type == 1) {
                        holder.viewBinding.tvTime.visibility = View.GONE
                    } else {
                        holder.viewBinding.tvTime.visibility = View.VISIBLE
                        // Camera files show their time, converted from the getSimpleDateFormat
                        // pattern to the getSimpleDateFormatHMS pattern, instead of a duration.
                        holder.viewBinding.tvTime.text = TimeUtil.strToStr(
                            item?.file?.time,
                            TimeUtil.getSimpleDateFormat(),
                            TimeUtil.getSimpleDateFormatHMS()
                        )
                    }

                }
                // The same placeholder is passed for both placeholder arguments.
                MKImageLoad.loadImage(context, imgUrl, holder.viewBinding.ivImg, 4, R.mipmap.file_placehold, R.mipmap.file_placehold)
                // Maps the fIBmarkings code "0" to "7" to a localized position label. Any other
                // code, including null, hides the tag and clears its text, overriding the
                // visibility set above.
                val text = when (item?.file?.fIBmarkings) {
                    "1" -> {
                        context.getString(R.string.file_pos_front)
                    }
                    "2" -> {
                        context.getString(R.string.file_pos_rear)
                    }
                    "3" -> {
                        context.getString(R.string.file_pos_left)
                    }
                    "4" -> {
                        context.getString(R.string.file_pos_right)
                    }
                    "5" -> {
                        context.getString(R.string.file_pos_center)
                    }
                    "0" -> {
                        context.getString(R.string.file_pos_out)
                    }
                    "6" -> {
                        context.getString(R.string.inside_front)
                    }
                    "7" -> {
                        context.getString(R.string.inside_rear)
                    }
                    else -> {
                        holder.viewBinding.tvBefore.visibility = View.GONE
                        ""
                    }
                }
                holder.viewBinding.tvBefore.text = text
                // The downloaded badge appears only for camera files whose downloadStatus is 2.
                if (isLocal || item?.file?.downloadStatus != 2) {
                    holder.viewBinding.tvAlreadyLoad.visibility = View.GONE
                } else
                    holder.viewBinding.tvAlreadyLoad.visibility = View.VISIBLE
                if (isShowSelect) {
                    holder.viewBinding.ivSelect.visibility = View.VISIBLE
                    holder.viewBinding.viewMasking.visibility = View.VISIBLE
                } else {
                    holder.viewBinding.ivSelect.visibility = View.GONE
                    holder.viewBinding.viewMasking.visibility = View.GONE
                }
                if (item?.file?.isSelect == true) {
                    holder.viewBinding.ivSelect.setImageResource(R.mipmap.album_btn_sel_on)
                } else
                    holder.viewBinding.ivSelect.setImageResource(R.mipmap.album_btn_sel_off)
            }

            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): ItemVH {
                return ItemVH(ItemThumbnailBinding.inflate(LayoutInflater.from(context), parent, false))
            }
        }).onItemViewType { position, list ->
            if (list.size > position) {
                // Content entries use the thumbnail type 2 and all others the header type 1. A
                // position past the list end yields -1, which matches neither registered type.
                val data = list[position]
                if (data.isContent()) 2 else 1
            } else -1
        }
    }


    /**
     * Each holder keeps its binding so onBind can reach the views without lookups.
     */
    class TitleVH(val viewBinding: ItemTextBinding) : RecyclerView.ViewHolder(viewBinding.root)
    class ItemVH(val viewBinding: ItemThumbnailBinding) : RecyclerView.ViewHolder(viewBinding.root)
}
