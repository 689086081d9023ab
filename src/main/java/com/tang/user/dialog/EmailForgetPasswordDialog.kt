/*
 * Shows a non-cancellable dialog centred on screen; its one button invokes the caller's callback
 * before dismissing. Call initDialog first, since it sets the content view and click handler that
 * showDialog relies on.
 */
package com.tang.user.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import com.tang.user.R

class EmailForgetPasswordDialog(val mContext: Context) : Dialog(mContext) {
    val mView: View


    fun initDialog(back: () -> Unit): EmailForgetPasswordDialog {
        setContentView(mView)
        setCancelable(false)
        mView.findViewById<View>(R.id.tv_next).setOnClickListener {
            back()
            dismiss()
        }
        return this
    }

    fun showDialog() {
        if (isShowing) return
        if (mContext is Activity && (mContext.isFinishing || mContext.isDestroyed)) return
        show()
        val window = window
        window?.setBackgroundDrawable(null)
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        val windowManager = window?.windowManager
        val defaultDisplay = windowManager?.defaultDisplay
        // Layout params are edited after show() and reassigned to the window, so the full display
        // width takes effect, or 0 when there is no window.
        params?.width = defaultDisplay?.width ?: 0
        window?.attributes = params
    }

    init {
        mView = View.inflate(mContext, R.layout.dialog_email_forget_password, null)
    }
}
