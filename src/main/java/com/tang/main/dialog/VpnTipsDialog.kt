/*
 * Cancelable bottom dialog with VPN advice, where part of the message is drawn in red. initDialog
 * attaches the layout, wires the two buttons to the callback and styles the text. showDialog then
 * displays the dialog only when it is not already showing and the host Activity is alive, and
 * stretches it to the display width. Choosing later also stores a flag in KVUtils so the tip can
 * be suppressed next time.
 */
package com.tang.main.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.tang.common.utils.KVUtils
import com.tang.main.R

class VpnTipsDialog(val mContext: Context) : Dialog(mContext) {
    val mView: View = View.inflate(mContext, R.layout.dialog_vpn_tips, null)

    fun initDialog(back: (goToSetting: Boolean) -> Unit): VpnTipsDialog {
        setContentView(mView)
        setCancelable(true)
        val tvLater = mView.findViewById<View>(R.id.tv_later)
        val tvContent = mView.findViewById<TextView>(R.id.tv_content)
        val tvStayToTheInternet = mView.findViewById<TextView>(R.id.tv_stay_to_the_internet)
        tvLater.setOnClickListener {
            // 记录 下次应用弹窗 不在弹出
            KVUtils.get().putBoolean("KEY_HIDE_VPN_TIPS", true)
            // Reports false, meaning the user declined to open settings; the other button reports
            // true.
            back(false)
            dismiss()
        }

        tvStayToTheInternet.setOnClickListener {
            back(true)
            dismiss()
        }
        setTextLinkClick(tvContent)
        return this
    }

    /**
     * Colours the first occurrence of the red substring inside the full tip string.
     */
    private fun setTextLinkClick(textView: TextView?) {
        if (textView == null) {
            return
        }
        val resources = mContext.resources
        val tips = resources.getString(com.tang.res.R.string.vpn_tips)//整个文字描述
        val redTips = resources.getString(com.tang.res.R.string.vpn_tips_red)//红色字体文字
        val tipsSpannable = SpannableString(tips)
        val first = tips.indexOf(redTips)
        val second = first + redTips.length
        // Falls back to plain text when the red substring is missing or runs past the end of
        // the string. For example, a 20-character tip with 5 red characters starting at index 5
        // gives first 5 and second 10, so it is coloured.
        if (first < 0 || second > tips.length) { // 红色文字范围异常
            textView.text = tips
            return
        }
        // 红色字体
        val redCS1: ForegroundColorSpan = ForegroundColorSpan(Color.RED)
        //setSpan 开始位置，结束位置(字符串所占的长度 即对该字符串进行操作 及指定位置的字符串改变颜色) // 開始和結束的index
        tipsSpannable.setSpan(redCS1, first, second, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        textView.text = tipsSpannable
    }

    fun showDialog() {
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
        // Width falls back to 0 if the window, its manager or the display is null.
        windowParams?.width = window?.windowManager?.defaultDisplay?.width ?: 0
        window?.attributes = windowParams
    }
}
