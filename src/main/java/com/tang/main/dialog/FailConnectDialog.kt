/*
 * Bottom-sheet notice for a failed connection: the next button runs the caller's callback and then
 * dismisses, and the cancel icon only dismisses. initDialog fills the message with one highlighted
 * run of text. showDialog skips finishing or destroyed activities and stretches the window to full
 * display width.
 */
package com.tang.main.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.tang.core.utils.CountryUtil
import com.tang.main.R
import com.tang.utils.utils.log.LogUtil
import com.tang.utils.utils.ui.UIUtils

class FailConnectDialog(val mContext: Context) : Dialog(mContext) {
    private val TAG = "FailConnectDialog"
    val mView: View = View.inflate(mContext, R.layout.dialog_fail_connect, null)
    fun initDialog(back: () -> Unit): FailConnectDialog {
        setContentView(mView)
        setCancelable(true)
        setTextLinkClick(mView.findViewById(R.id.tv_content1))
        mView.findViewById<View>(R.id.tv_next).setOnClickListener {
            back.invoke()
            dismiss()
        }
        mView.findViewById<View>(R.id.iv_cancel).setOnClickListener { dismiss() }
        return this
    }


    /** 设置文字的点击事件 */
    private fun setTextLinkClick(textView: TextView?) {
        if (null == textView) return
        val txt = mContext.getString(com.tang.res.R.string.can_not_connect_content)
        // Finds the literal eight-character marker in the localized string, and the span covers
        // exactly those eight characters; "Call 12345678" gives start 5 and end 13.
        val startIndex = txt.indexOf("12345678") //开始下标
        val endIndex = startIndex + 8//结束下标
        // A translation without the marker makes indexOf return -1. The text is then shown plain,
        // and the country is logged to trace which locale lacks the marker.
        if (startIndex < 0 || endIndex > txt.length) {
            LogUtil.e(TAG, "setTextLinkClick: 文字点击事件设置失败,country:${CountryUtil.getCountry()}")
            textView.text = txt
            textView.visibility = View.VISIBLE
            return
        }
        // 设置点击事件
        textView.movementMethod = LinkMovementMethod.getInstance()
        val span = SpannableStringBuilder(txt)
        span.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {}
            override fun updateDrawState(ds: TextPaint) {
                // The base call applies the default link colour and underline, which the next two
                // lines then replace.
                super.updateDrawState(ds) //设置文本颜色
                ds.color = UIUtils.getColor(mContext, com.tang.res.R.color.color_ff6b6b)
                ds.isUnderlineText = false     //去掉下划线
            }
        }, startIndex, endIndex, 0)
        textView.text = span
        textView.visibility = View.VISIBLE
    }

    fun showDialog() {
        if (isShowing)
            return
        if (mContext is Activity) {
            if (mContext.isFinishing || mContext.isDestroyed)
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
