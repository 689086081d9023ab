/*
 * Wraps a horizontal ProgressDialog with range 0 to 100 that initDialog creates and shows. Until
 * then setProgress, setText and cancel do nothing, because the dialog reference is still null. The
 * cancel button runs the caller's callback.
 */
package com.tang.main.dialog

import android.app.ProgressDialog
import android.content.Context

import com.tang.main.activity.EditVideoActivity
import com.tang.res.R

/**
 * 复合进度框
 */
class CompoundProgressDialog {

    private var mProgressDialog: ProgressDialog? = null
    private var mContext: Context? = null
    fun initDialog(
        context: Context,
        cancel: () -> Unit
    ) {
        mContext = context
        mProgressDialog = ProgressDialog(context)
        mProgressDialog?.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL) // 设置进度条的形式为水平进度条
        mProgressDialog?.setMessage(context.getString(R.string.please_not_leave))
        mProgressDialog?.setButton(context.getString(R.string.cancel)) { _, _ -> cancel.invoke() }
        mProgressDialog?.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        mProgressDialog?.setProgressNumberFormat("")//去掉进度条右上角的xxx/xxx,
        mProgressDialog?.setCancelable(false)
        mProgressDialog?.max = 100// 设置进度条的最大值
        mProgressDialog?.show()
    }


    /**
     * Closes the dialog only when the stored context is an EditVideoActivity that is not
     * finishing; for any other context it does nothing.
     */
    fun cancel() {
        if (mContext is EditVideoActivity) {
            if (!(mContext as EditVideoActivity).isFinishing) {
                mProgressDialog?.cancel()
            }
        }
    }

    fun setProgress(progress: Int) {
        mProgressDialog?.progress = progress
    }

    /**
     * Takes a string resource id and resolves it with the stored context; it does nothing before
     * initDialog.
     */
    fun setText(text: Int) {
        mContext?.let {
            mProgressDialog?.setMessage(it.getString(text))
        }
    }
}
