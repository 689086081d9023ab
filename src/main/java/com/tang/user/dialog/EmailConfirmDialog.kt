/*
 * Shows a non-cancellable centred dialog built from an inflated layout; its single button runs a
 * caller callback and then closes the dialog. initDialog must be called before showDialog so that
 * the content view and listener are in place.
 */
package com.tang.user.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import com.tang.user.R

class EmailConfirmDialog(val mContext: Context) : Dialog(mContext) {
    val mView: View

    fun initDialog(back: () -> Unit): EmailConfirmDialog {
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
        // Skips showing for a finishing or destroyed Activity, whose window can no longer host a
        // dialog.
        if (mContext is Activity && (mContext.isFinishing || mContext.isDestroyed)) return
        show()
        val window = window
        window?.setBackgroundDrawable(null)
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        val windowManager = window?.windowManager
        val defaultDisplay = windowManager?.defaultDisplay
        params?.width = defaultDisplay?.width ?: 0
        window?.attributes = params
    }

    init {
        mView = View.inflate(mContext, R.layout.dialog_email_confirm, null)
    }
}
