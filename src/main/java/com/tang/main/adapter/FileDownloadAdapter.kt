/*
 * Binds rows of a file download list, one AllFile per row, showing a thumbnail, name, size, time
 * and a status area chosen by downloadStatus. The thumbnail address and the size unit depend on
 * the deviceProvider of DeviceManege.nowDevice. That value is read again on every bind, so rows
 * bound before and after a device change can differ. Each bind first hides all six status views,
 * then turns on only those its status needs. This keeps a recycled holder from showing the
 * previous row's state.
 */
package com.tang.main.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.tang.common.utils.LocaleTimeUtil
import com.tang.core.constants.DeviceManege
import com.tang.core.data_cam.AllFile
import com.tang.core.utils.CoreUtils
import com.tang.main.R
import com.tang.res.TimeUtil
import com.tang.utils.utils.image.MKImageLoad
import com.tang.utils.utils.ui.UIUtils

class FileDownloadAdapter : BaseQuickAdapter<AllFile, QuickViewHolder>() {


    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: AllFile?) {
        val localThumbnail = item?.file?.localThumbnail
        // Without a local thumbnail, provider 1 photos load from the device: baseUrl + "/" + path after the first '\'
        val url = if (localThumbnail.isNullOrEmpty()
            && DeviceManege.nowDevice?.deviceProvider == 1
            && item?.file?.type == 1
        ) {
            // Keeps the part after the first backslash and turns the rest into slashes. For
            // example, fpath "A:\DCIM\x.jpg" becomes "DCIM/x.jpg", and the url becomes baseUrl +
            // "/DCIM/x.jpg". If fpath has no backslash, substringAfter returns the whole string.
            val split = item?.file?.fpath?.substringAfter("\\")?.replace("\\", "/")
            DeviceManege.nowDevice?.baseUrl + "/" + split
        } else {
            localThumbnail
        }
        // The same file_placehold image is passed for both of the loader's fallback slots. The
        // number 4 is handed to MKImageLoad unchanged.
        MKImageLoad.loadImage(
            context,
            url,
            holder.getView<ImageView>(R.id.iv_img),
            4,
            com.tang.res.R.mipmap.file_placehold,
            com.tang.res.R.mipmap.file_placehold
        )
        holder.setText(R.id.tv_file_name, item?.file?.name)
        // Size goes through kbToMB when the provider is 3 and through byteToMB otherwise, so the
        // size field's unit depends on the provider. The result then gets an "M" suffix.
        if (DeviceManege.nowDevice?.deviceProvider == 3) {
            holder.setText(R.id.tv_size, "${CoreUtils.kbToMB(item?.file?.size)}M")
        } else {
            holder.setText(R.id.tv_size, "${CoreUtils.byteToMB(item?.file?.size)}M")
        }
        // Reparses the stored time string from the pattern of TimeUtil.getSimpleDateFormat() into
        // the locale's full display format.
        holder.setText(
            R.id.tv_time,
            TimeUtil.strToStr(
                item?.file?.time,
                TimeUtil.getSimpleDateFormat(),
                LocaleTimeUtil.getFormatAll(context)
            )
        )
        // These resets must run before the when below. A downloadStatus that is null or outside 0
        // to 4 matches no branch, so such a row keeps every status view hidden.
        val progressBar = holder.getView<ProgressBar>(R.id.progressBar)
        progressBar.visibility = View.GONE
        val tvStatus = holder.getView<TextView>(R.id.tv_status)
        tvStatus.visibility = View.GONE
        val ivCancel = holder.getView<ImageView>(R.id.iv_cancel)
        ivCancel.visibility = View.GONE
        val tvProgress = holder.getView<TextView>(R.id.tv_progress)
        tvProgress.visibility = View.GONE
        val tvProgressN = holder.getView<TextView>(R.id.tv_progress_n)
        tvProgressN.visibility = View.GONE
        val tvWait = holder.getView<TextView>(R.id.tv_wait)
        tvWait.visibility = View.GONE
        when (item?.file?.downloadStatus) {
            // Status 0 shows the wait label and the cancel button, with an empty progress bar.
            0 -> {
                ivCancel.visibility = View.VISIBLE
                tvWait.visibility = View.VISIBLE
                progressBar.visibility = View.VISIBLE
                progressBar.progress = 0
            }

            // The bar's progress and the tv_progress text both come from downloadSpeed, which
            // counts as 0 when it is null.
            1 -> {
                ivCancel.visibility = View.VISIBLE
                progressBar.visibility = View.VISIBLE
                progressBar.progress = item?.file?.downloadSpeed ?: 0
                tvProgress.visibility = View.VISIBLE
                tvProgressN.visibility = View.VISIBLE
                tvProgress.text = "${item?.file?.downloadSpeed ?: "0"}"
            }

            // Statuses 2, 3 and 4 differ only in label text, text colour and background. Each of
            // them shows the bar at zero and hides the cancel button.
            2 -> {
                tvStatus.visibility = View.VISIBLE
                tvStatus.text = context.getString(com.tang.res.R.string.completed)
                tvStatus.setTextColor(UIUtils.getColor(context, com.tang.res.R.color.color_ff6b6b))
                tvStatus.setBackgroundResource(com.tang.res.R.drawable.shape_3radius_fff2f2)
                progressBar.visibility = View.VISIBLE
                progressBar.progress = 0
            }

            3 -> {
                tvStatus.visibility = View.VISIBLE
                tvStatus.text = context.getString(com.tang.res.R.string.error)
                tvStatus.setTextColor(UIUtils.getColor(context, com.tang.res.R.color.red))
                tvStatus.setBackgroundResource(com.tang.res.R.drawable.shape_3radius_fff2f2)
                progressBar.visibility = View.VISIBLE
                progressBar.progress = 0
            }

            4 -> {
                tvStatus.visibility = View.VISIBLE
                tvStatus.text = context.getString(com.tang.res.R.string.canceled)
                tvStatus.setTextColor(UIUtils.getColor(context, com.tang.res.R.color.color_9ea5b0))
                tvStatus.setBackgroundResource(com.tang.res.R.drawable.shape_3radius_f5f5f5)
                progressBar.visibility = View.VISIBLE
                progressBar.progress = 0
            }
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        // Every row, whatever its viewType, is inflated from item_file_download.
        return QuickViewHolder(R.layout.item_file_download, parent)
    }

}
