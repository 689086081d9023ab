/*
 * Bottom sheet for one camera that shows its firmware version and last connection time, with
 * actions for delete, feedback, vehicle information and firmware update. The listener reports back
 * with code 0 after delete, and with code 1 after the update screen is opened for an item that has
 * an md5. A badge marks a pending OTA item until the update screen has been opened once for that
 * item's md5, which is remembered in KVUtils.
 */
package com.tang.main.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.tang.common.utils.KVUtils
import com.tang.common.utils.LocaleTimeUtil
import com.tang.core.data_cam.CameraInfo
import com.tang.main.R
import com.tang.main.activity.FeedbackActivity
import com.tang.main.activity.OTAActivity
import com.tang.main.activity.VehicleInformationActivity
import com.tang.main.data_dalvalin.CheckOtaBean
import com.tang.main.data_dalvalin.CheckOtaItem

class DeviceInfoDialog(var mContext: Context) : Dialog(mContext) {
    val mView: View = View.inflate(mContext, R.layout.dialog_device_info, null)
    var checkOtaItem: CheckOtaItem? = null

    fun initDialog(
        device: CameraInfo?,
        checkOtaBean: CheckOtaBean?,
        listener: (Int, CameraInfo?) -> Unit
    ): DeviceInfoDialog {
        setContentView(mView)
        setCancelable(true)
        val tvFirmwareVersion = mView.findViewById<TextView>(R.id.tv_firmware_version)
        val tvLatestUseTime = mView.findViewById<TextView>(R.id.tv_latest_use_time)
        tvFirmwareVersion.text = device?.firmwareVersion
        tvLatestUseTime.text = LocaleTimeUtil.tsToStr(mContext, device?.lastConnectTime)
        mView.findViewById<View>(R.id.iv_cancel).setOnClickListener { dismiss() }
        mView.findViewById<View>(R.id.tv_delete).setOnClickListener {
            // Dismisses before calling the listener with code 0, so the caller acts after the
            // sheet is gone.
            dismiss()
            listener.invoke(0, device)
        }
        mView.findViewById<View>(R.id.tv_feedback).setOnClickListener {
            val id = device?.fetchDeviceId()
            mContext.startActivity(
                Intent().putExtra("deviceId", id)
                    .putExtra("model", device?.model)
                    .setClass(mContext, FeedbackActivity::class.java)
            )
            dismiss()
        }
        mView.findViewById<View>(R.id.tv_vehicle_information).setOnClickListener {
            mContext.startActivity(
                Intent().putExtra("cameraInfo", device)
                    .putExtra("jumpType", 1).setClass(
                        mContext, VehicleInformationActivity::class.java
                    )
            )
            dismiss()
        }
        val new = mView.findViewById<TextView>(R.id.tv_new)
        // Picks the first entry for this device whose ota_version differs from the device's
        // otaVersion and that has a download url; any difference counts, not only a newer version.
        checkOtaItem =
            checkOtaBean?.list?.firstOrNull { it.device_id == device?.fetchDeviceId() && it.ota_version != device?.otaVersion && !it.url.isNullOrEmpty() }
        val update = checkOtaItem
        if (update != null) {
            // The seen-key joins the device id and the md5, so id "A1" with md5 "9f" gives "A19f";
            // a stored entry under that key hides the badge.
            val key = (device?.fetchDeviceId() ?: "") + (checkOtaItem?.md5 ?: "")
            if (!KVUtils.get().contains(key)) {
                new.visibility = View.VISIBLE
            } else {
                new.visibility = View.GONE
            }
        } else {
            new.visibility = View.GONE
        }
        mView.findViewById<View>(R.id.cl_ota).setOnClickListener {
            mContext.startActivity(
                Intent().putExtra("cameraInfo", device).setClass(
                    mContext,
                    OTAActivity::class.java
                )
            )
            // The key is written only when an md5 is present, so an item without one is never
            // marked as seen and the listener is not called.
            if (!checkOtaItem?.md5.isNullOrEmpty()) {
                val key = (device?.fetchDeviceId() ?: "") + (checkOtaItem?.md5 ?: "")
                KVUtils.get().putBoolean(key, true)
                listener.invoke(1, device)
            }
            dismiss()
        }
        return this
    }

    /**
     * Skips when already showing or when the activity is finishing or destroyed. Otherwise it
     * slides the sheet in at the bottom at full display width and leaves the height to the layout.
     */
    fun showDialog() {
        if (isShowing)
            return
        if (mContext is Activity) {
            if ((mContext as Activity).isFinishing || (mContext as Activity).isDestroyed)
                return
        }
        show()
        window?.apply {
            setWindowAnimations(com.tang.res.R.style.Animation_Bottom_Dialog)
            setBackgroundDrawable(null)
            attributes?.apply {
                gravity = Gravity.BOTTOM
                val d = windowManager?.defaultDisplay
                width = d?.width ?: 0
            }
            window?.attributes = attributes
        }
    }
}
