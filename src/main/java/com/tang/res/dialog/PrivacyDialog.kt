/*
 * A full-screen privacy prompt with two buttons and an optional link text, drawn edge to edge on a
 * transparent window. The constructor inflates the layout, registers the dialog as the click
 * listener of both buttons, sets the window flags, and pads the bottom by the navigation bar
 * height. Callers chain setBtnListener_2, setBtnLinkListener_2 and setLink before showing it. A
 * button click is forwarded to BtnListener and then closes the dialog unless dealDismissByUser is
 * true.
 */
package com.tang.res.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.tang.res.R

class PrivacyDialog(context: Context) :
    Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen), View.OnClickListener {
    var tv_left: TextView? = null
    var tv_right: TextView? = null
    var tv_link: TextView? = null
    var line: View? = null

    /**
     * false表示内部处理按钮点击关闭弹框事件
     */
    var dealDismissByUser = false

    init {
        init(context)

    }

    private fun init(context: Context) {
        val view = View.inflate(context, R.layout.dialog_show_privacy, null)
        setContentView(view)
        tv_left = view.findViewById(R.id.tv_left)
        tv_right = view.findViewById(R.id.tv_right)
        tv_link = view.findViewById(R.id.tv_link)
        line = view.findViewById(R.id.line)

        tv_left?.setOnClickListener(this)
        tv_right?.setOnClickListener(this)

        // 设置窗口属性
        window?.let { window ->
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            // Lets the content draw behind the status bar; because FLAG_FULLSCREEN is cleared, the
            // status bar itself stays visible.
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            window.setBackgroundDrawableResource(R.drawable.transparent)
        }
        // 使用动态调整底部布局的高度
        adjustDialogHeight(view, context)
    }

    private fun adjustDialogHeight(view: View, context: Context) {
        val resources = context.resources
        // Looks up the platform navigation bar height by name. A result of 0 means it was not
        // found, so no padding is added; otherwise the padding keeps the buttons above the bar the
        // layout draws under.
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")

        view.setPadding(0, 0, 0, if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        })
    }

    fun setBtnLinkListener_2(btnLinkListener: BtnLinkListener): PrivacyDialog {
        this.btnLinkListener = btnLinkListener
        return this
    }

    /**
     * The link listener is read at click time, so setBtnLinkListener_2 may be called before or
     * after this.
     */
    fun setLink(msg: CharSequence): PrivacyDialog {
        tv_link!!.text = msg
        tv_link!!.visibility = View.VISIBLE
        tv_link!!.setOnClickListener { v: View? ->
            if (this.btnLinkListener != null && btnLinkListener != null) {
                btnLinkListener!!.onBtnLinkClick()
            }
        }
        return this
    }

    var btnLinkListener: BtnLinkListener? = null
    fun setBtnListener_2(btnListener: BtnListener?): PrivacyDialog {
        this.btnListener = btnListener
        return this
    }

    var btnListener: BtnListener? = null
    /**
     * Only the two buttons use this listener. Link clicks go through their own lambda and never
     * dismiss the dialog.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_left -> btnListener?.onBtnLeftClick()
            R.id.tv_right -> btnListener?.onBtnRightClick()
            else -> {}
        }
        // Dismissal happens after the callback, so the callback runs while the dialog is still
        // showing.
        if (!dealDismissByUser) {
            dismiss()
        }
    }

    interface BtnListener {
        fun onBtnLeftClick()
        fun onBtnRightClick()
    }

    interface BtnLinkListener {
        fun onBtnLinkClick()
    }
}
