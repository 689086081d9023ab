/*
 * Binds the home list of cameras, showing each device's picture, name, online state, car model and
 * a marker for an available firmware update. The marker reads checkOtaBean, which callers set on
 * the adapter. A change to it only reaches rows bound after the change. Whether a marker was
 * already dismissed is looked up in KVUtils under a key made from the device id and the update's
 * md5.
 */
package com.tang.main.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.tang.common.utils.KVUtils
import com.tang.core.data_cam.CameraInfo
import com.tang.main.R
import com.tang.main.data_dalvalin.CheckOtaBean
import com.tang.main.device.CamUtils
import com.tang.utils.utils.image.MKImageLoad
import com.tang.utils.utils.ui.UIUtils

class HomeDeviceListAdapter : BaseQuickAdapter<CameraInfo, QuickViewHolder>() {

    /**
     * The update list that rows are checked against. While it is null, every tv_new marker stays
     * hidden.
     */
    var checkOtaBean: CheckOtaBean? = null

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: CameraInfo?) {

        val view = holder.getView<ImageView>(R.id.iv_device_img)
        // With no deviceImage, the image comes from the third entry of the result of
        // CamUtils.getCamDefaultImageIp for the model. ic_cam_default1 is used when that result is
        // null.
        if (item?.deviceImage.isNullOrEmpty()) {
            val camDefaultImageIp = CamUtils.getCamDefaultImageIp(item?.model)
            view.setImageResource(camDefaultImageIp?.third ?: com.tang.res.R.mipmap.ic_cam_default1)
        } else {
            MKImageLoad.loadImage(
                context, item?.deviceImage, view, com.tang.res.R.mipmap.ic_cam_default1
            )
        }
        holder.setText(R.id.tv_device_name, item?.ssid)
        val ivIsOnline = holder.getView<ImageView>(R.id.iv_connect)
        val viewOnline = holder.getView<View>(R.id.view_live)
        val viewOffline = holder.getView<View>(R.id.view_not_connect)

        // Only isLine == true counts as online, so null is treated as offline. This colour for
        // tv_car_model is set here, and the text is set at the end of the method.
        if (item?.isLine == true) {
            ivIsOnline.setImageResource(com.tang.res.R.mipmap.ic_r_dev_connect)
            viewOnline.setBackgroundResource(com.tang.res.R.drawable.shape_8rads_ff6b6b)
            holder.setTextColor(
                R.id.tv_car_model,
                UIUtils.getColor(context, com.tang.res.R.color.primary_title_text_131727)
            )
        } else {
            ivIsOnline.setImageResource(com.tang.res.R.mipmap.ic_r_dev_not_connect)
            viewOnline.setBackgroundResource(com.tang.res.R.drawable.shape_8rads_bf)
            holder.setTextColor(R.id.tv_car_model, UIUtils.getColor(context, com.tang.res.R.color.color_999999))
        }
        val tvNew = holder.getView<TextView>(R.id.tv_new)
        // Takes the first entry for this device whose ota_version differs from the installed
        // otaVersion and whose url is not empty.
        val checkOta = checkOtaBean?.list?.find {
            it.device_id == item?.fetchDeviceId()
                    && it.ota_version != item?.otaVersion
                    && !it.url.isNullOrEmpty()
        }
        tvNew.visibility = if (checkOta != null) {
            // The key joins the device id and md5, treating null as empty. For example, id "abc"
            // and md5 "f00" give "abcf00". If that key exists, the marker stays hidden.
            if (!KVUtils.get().contains("${item?.fetchDeviceId() ?: ""}${checkOta.md5 ?: ""}")) {
                View.VISIBLE
            } else {
                View.GONE
            }
        } else {
            View.GONE
        }
        // Gives carModel, a space, then carYear, as in "X5 2020". A null year leaves a trailing
        // space. An empty model or a null carInfo gives unknown_car.
        val carText = item?.carInfo?.let { carInfo ->
            if (!carInfo.carModel.isNullOrEmpty()) {
                "${carInfo.carModel} ${carInfo.carYear ?: ""}"
            } else {
                context.getString(com.tang.res.R.string.unknown_car)
            }
        } ?: context.getString(com.tang.res.R.string.unknown_car)
        holder.setText(R.id.tv_car_model, carText)

    }

    override fun onCreateViewHolder(
        context: Context, parent: ViewGroup, viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_home_device_list, parent)
    }

}
