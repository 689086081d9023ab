/*
 * Presents a cancellable dialog at the bottom of the screen asking the signed-in user to confirm
 * leaving their account, with the user's name filled into a localized prompt. initDialog wires the
 * buttons and must run before showDialog, which applies the slide animation and full-width bottom
 * placement.
 */
package com.tang.user.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.tang.core.utils.CoreUtils
import com.tang.res.R as ResR
import com.tang.user.R

class ExitAccountDialog(val mContext: Context) : Dialog(mContext) {
    val mView: View
    fun initDialog(back: () -> Unit): ExitAccountDialog {
        setContentView(mView)
        setCancelable(true)
        val btnExitAccount = mView.findViewById<TextView>(R.id.tv_exit_account)
        val btnCancel = mView.findViewById<TextView>(R.id.tv_cancel)
        val tvName = mView.findViewById<TextView>(R.id.tv_name)
        val text = mContext.getString(ResR.string.are_you_sure_to)
        // The format string's placeholder receives the first and last name joined by a space, both
        // read from CoreUtils.getUserInfo().
        val name = String.format(text, (CoreUtils.getUserInfo()?.first_name.orEmpty() + " " + CoreUtils.getUserInfo()?.last_name.orEmpty()).trim())
        tvName.text = name
        // Only the callback runs here; unlike cancel, this button leaves the dialog open.
        btnExitAccount.setOnClickListener {
            back()
        }

        btnCancel.setOnClickListener {
            dismiss()
        }
        return this
    }

    fun showDialog() {
        if (isShowing) return
        if (mContext is Activity && (mContext.isFinishing || mContext.isDestroyed)) return
        show()
        val window = window
        window?.setWindowAnimations(ResR.style.Animation_Bottom_Dialog)
        window?.setBackgroundDrawable(null)
        val params = window?.attributes
        params?.gravity = Gravity.BOTTOM
        val windowManager = window?.windowManager
        val defaultDisplay = windowManager?.defaultDisplay
        params?.width = defaultDisplay?.width ?: 0
        window?.attributes = params
    }

    init {
        mView = View.inflate(mContext, R.layout.dialog_exit_account, null)
    }
}
