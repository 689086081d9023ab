/*
 * Shows a full-screen prompt about a newly found camera that the back key cannot cancel.
 * initDialog binds the layout, fills the title and picture from mode, and routes each tap to the
 * back callback; showDialog then displays it. Close and outside taps report false and the next
 * button reports true. Each of them calls back before dismissing, and initDialog must run before
 * showDialog.
 */
package com.tang.main.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tang.main.R
import com.tang.main.device.CamUtils

class FindNewDeviceDialog(val mContext: Context) : Dialog(mContext) {
    val mView: View = View.inflate(mContext, R.layout.dialog_find_new_device, null)

    fun initDialog(mode: String?, back: (result: Boolean) -> Unit): FindNewDeviceDialog {
        setContentView(mView)
        setCancelable(false)
        //  关闭
        mView.findViewById<View>(R.id.iv_cancel).setOnClickListener { view: View? ->
            back(false)
            dismiss()
        }
        mView.findViewById<TextView>(R.id.tv_title).text =
            mContext.getString(com.tang.res.R.string.find_device).format(mode ?: "")
        mView.findViewById<ImageView>(R.id.iv_cam)
            .setImageResource(
                CamUtils.getCamDefaultImageIp(mode)?.third
                    ?: com.tang.res.R.mipmap.ic_cam_default1
            )
        mView.findViewById<TextView>(R.id.tv_next).setOnClickListener { view: View? ->
            back(true)
            dismiss()
        }
        mView.findViewById<View>(R.id.cl_all).setOnClickListener { view: View? ->
            back(false)
            dismiss()
        }
        // The empty listener makes the inner body consume taps, so they don't reach cl_all and
        // close the dialog.
        mView.findViewById<View>(R.id.cl_body).setOnClickListener { view: View? -> }
        return this
    }

    fun showDialog() {
        if (isShowing) {
            return
        }
        if (mContext is Activity) {
            val activity: Activity = mContext
            if (activity.isFinishing || activity.isDestroyed) {
                return
            }
        }
        show()
        val window = window
        window?.setBackgroundDrawable(null)
        val attributes = window?.attributes
        attributes?.gravity = Gravity.CENTER
        val d = window?.windowManager?.defaultDisplay
        attributes?.width = d?.width ?: 0
        attributes?.height = d?.height ?: 0
        window?.attributes = attributes
    }

}
