/*
 * Offers a bottom sheet for choosing an image source. The listener receives 0 for camera and 1 for
 * album, each time after the dialog is dismissed. Cancel and the back key only dismiss the sheet,
 * so the listener is not called for them. showDialog slides the sheet in at full display width.
 */
package com.tang.main.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.tang.main.R

class PicSelectorDialog(var mContext: Context) : Dialog(mContext) {
    val mView: View =
        View.inflate(mContext, R.layout.dialog_pic_selector, null)

    fun initDialog(listener: (type: Int) -> Unit): PicSelectorDialog {
        setContentView(mView)
        setCancelable(true)
        mView.findViewById<TextView>(R.id.tv_camera).setOnClickListener {
            dismiss()
            listener(0)
        }
        mView.findViewById<TextView>(R.id.tv_album).setOnClickListener {
            dismiss()
            listener(1)
        }
        mView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        return this
    }

    fun showDialog() {
        if (isShowing) {
            return
        }
        // Showing is skipped when the Activity is finishing or destroyed, because its window can
        // no longer host a dialog.
        val context = mContext
        if (context is Activity) {
            val activity: Activity = context
            if (activity.isFinishing || activity.isDestroyed) {
                return
            }
        }
        show()
        val window = window
        window?.setWindowAnimations(com.tang.res.R.style.Animation_Bottom_Dialog)
        window?.setBackgroundDrawable(null)
        val attributes = window?.attributes
        attributes?.gravity = Gravity.BOTTOM
        val d = window?.windowManager?.defaultDisplay
        attributes?.width = d?.width ?: 0
        window?.attributes = attributes
    }

}
