/*
 * Wraps an AlertDialog around the DialogMessagePsBinding view to show a title, a message and
 * either two buttons or one. The setters write into the binding and return the dialog for
 * chaining; setCanceledOnTouchOutside is only stored and applied when show runs. onClick sends
 * each button to its listener and then dismisses, so every click closes the dialog.
 */
package com.tang.core.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.tang.core.databinding.DialogMessagePsBinding
import com.tang.res.R
import androidx.core.content.ContextCompat

/**
 * 消息确认框：标题、消息、左右两个按钮或一个单独按钮
 */
class PSMsgDialog(val context: Context) : View.OnClickListener {
    /**
     * Public and mutable, so callers can change views directly; replacing it after construction
     * would leave the dialog showing the first view.
     */
    var mBind: DialogMessagePsBinding = DialogMessagePsBinding.inflate(LayoutInflater.from(context))
    private var btnOkListener: BtnMsgOkListener? = null
    private var btnSingleListener: BtnMsgSingleListener? = null
    /**
     * Kept here rather than set on the dialog because show applies it, so it must be set before
     * show to take effect.
     */
    private var canceledOnTouchOutside = true
    private val dialog: AlertDialog = AlertDialog.Builder(context).setView(mBind.root).create()

    init {
        mBind.btnLeft.setOnClickListener(this)
        mBind.btnRight.setOnClickListener(this)
        mBind.btnSingle.setOnClickListener(this)
    }

    fun setTitle(text: CharSequence?): PSMsgDialog {
        mBind.titleTv.text = text
        // Setting any title, null included, makes the title view visible.
        mBind.titleTv.visibility = View.VISIBLE
        return this
    }

    fun setMsg(text: CharSequence?): PSMsgDialog {
        mBind.tvMsg.text = text
        mBind.tvMsg.visibility = View.VISIBLE
        return this
    }

    fun setMsgGone(gone: Boolean): PSMsgDialog {
        mBind.tvMsg.visibility = if (gone) View.GONE else View.VISIBLE
        return this
    }

    fun setLeft(text: String): PSMsgDialog {
        mBind.btnLeft.text = text
        return this
    }

    fun setRight(text: String): PSMsgDialog {
        mBind.btnRight.text = text
        return this
    }

    /** color 为颜色资源id */
    fun setRightColor(color: Int): PSMsgDialog {
        mBind.btnRight.setTextColor(ContextCompat.getColor(context, color))
        return this
    }

    /** 只显示单独按钮；text 为空时保留原文字 */
    fun setSingle(text: String?): PSMsgDialog {
        // Switches to the one-button form: left and right are hidden and the single button shown,
        // e.g. setSingle(null) keeps the layout's text.
        mBind.btnSingle.visibility = View.VISIBLE
        mBind.btnLeft.visibility = View.GONE
        mBind.btnRight.visibility = View.GONE
        if (text != null) mBind.btnSingle.text = text
        return this
    }

    fun setBtnOkListener(listener: BtnMsgOkListener): PSMsgDialog {
        btnOkListener = listener
        return this
    }

    fun setBtnSingleListener(listener: BtnMsgSingleListener): PSMsgDialog {
        btnSingleListener = listener
        return this
    }

    fun setCanceledOnTouchOutside(cancel: Boolean): PSMsgDialog {
        canceledOnTouchOutside = cancel
        return this
    }

    /**
     * Returns the underlying AlertDialog; a second call on a visible dialog only reapplies the
     * flag and background.
     */
    fun show(): AlertDialog {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
        if (!dialog.isShowing) dialog.show()
        // Runs after show on each call so the window background is the transparent drawable.
        dialog.window?.setBackgroundDrawableResource(R.drawable.transparent)
        return dialog
    }

    fun dismiss() {
        // Checking isShowing makes repeated dismiss calls harmless.
        if (dialog.isShowing) dialog.dismiss()
    }

    /**
     * Listeners run before dismiss, so a listener can still read the dialog's views.
     */
    override fun onClick(v: View) {
        when (v.id) {
            // Fully qualified because the imported R is com.tang.res.R, which holds strings and
            // drawables but not these view ids.
            com.tang.core.R.id.btn_right -> btnOkListener?.onBtnRightClick()
            com.tang.core.R.id.btn_left -> btnOkListener?.onBtnLeftClick()
            com.tang.core.R.id.btn_single -> btnSingleListener?.onBtnOkClick()
        }
        dismiss()
    }
}
