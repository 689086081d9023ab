/*
 * Shows a bottom-anchored, non-cancelable chooser whose two options report a type code through a
 * callback. Callers chain initDialog, which attaches the layout and wires the clicks, into
 * showDialog. showDialog refuses to show twice or over a finishing Activity, then stretches the
 * window to the display width.
 */
package com.tang.main.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.tang.main.R

class SelectDeviceDialog(val mContext: Context) : Dialog(mContext) {
    val mView: View = View.inflate(mContext, R.layout.dialog_select_device, null)

    /**
     * Returns the dialog itself so the call can be chained straight into showDialog.
     */
    fun initDialog(listener: (selectType: Int) -> Unit): SelectDeviceDialog {
        setContentView(mView)
        setCancelable(false)
        initListener(listener)
        return this
    }

    private fun initListener(listener: (selectType: Int) -> Unit) {
        mView.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }

        // Each choice dismisses first, then reports 1 for the logger view or 2 for the
        // refrigerator view.
        mView.findViewById<View>(R.id.tv_logger).setOnClickListener {
            dismiss()
            listener.invoke(1)
        }

        mView.findViewById<View>(R.id.tv_car_refrigerator).setOnClickListener {
            dismiss()
            listener.invoke(2)
        }
    }

    fun showDialog(){
        if (isShowing) {
            return
        }
        if (mContext is Activity) {
            if (mContext.isFinishing || mContext.isDestroyed) {
                return
            }
        }
        show()
        val window: Window? = window
        window?.setWindowAnimations(com.tang.res.R.style.Animation_Bottom_Dialog)
        window?.setBackgroundDrawable(null)
        val windowParams: WindowManager.LayoutParams? = window?.attributes
        windowParams?.gravity = Gravity.BOTTOM
        // Falls back to width 0 if the window, its manager or the display is null.
        windowParams?.width = window?.windowManager?.defaultDisplay?.width ?: 0
        window?.attributes = windowParams
    }
}
