/*
 * Shows a permission guide at the bottom of the screen that can only be left through its two
 * buttons, because it is not cancelable. initDialog binds the views and builds the content text,
 * then showDialog displays it with a slide animation at full display width. Either button stores
 * false under KEY_FIRST_START, calls back and then dismisses, so the caller is notified the same
 * way whichever button is used.
 */
package com.tang.main.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.tang.main.R
import com.tang.utils.utils.data.SpUtils

/**
 * 权限提示弹窗
 */
class GuidePermissionDialog(val mContext: Context) : Dialog(mContext) {
    val mView: View = View.inflate(mContext, R.layout.dialog_guide_permission, null)

    fun initDialog(
        back: () -> Unit
    ): GuidePermissionDialog {
        setContentView(mView)
        setCancelable(false)
        val tvContent = mView.findViewById<TextView>(R.id.tv_content)
        val ivDismiss = mView.findViewById<View>(R.id.iv_cancel)
        val tvNext = mView.findViewById<View>(R.id.tv_next)
        setTextLinkClick(tvContent)
        tvNext.setOnClickListener {
            SpUtils.saveBoolean(
                mContext,
                "KEY_FIRST_START",
                false
            )
            back()
            dismiss()
        }
        // 关闭
        ivDismiss.setOnClickListener {
            SpUtils.saveBoolean(mContext, "KEY_FIRST_START", false)
            back()
            dismiss()
        }
        return this
    }

    /**
     * 将文案中的关键字替换为 logo 图片
     */
    private fun setTextLinkClick(textView: TextView?) {
        val tips: String = mContext.getString(com.tang.res.R.string.guide_permission_info)
        val spannableString = SpannableString(tips)
        //第一个匹配成分
        val keyword = "Redtiger"
        // Only the first occurrence of the keyword is replaced; indexOf gives -1 when it is
        // absent.
        val strIndex: Int = tips.indexOf(keyword)
        val endIndex = keyword.length + strIndex
        // Plain text is shown when the keyword is missing or runs past the end of the text. For
        // example, an 8-character keyword found at index 4 in a 30-character string gives a span
        // over characters 4 to 12.
        if (strIndex < 0 || endIndex > tips.length) {
            textView?.text = tips
            return
        }
        val drawable = mContext.resources.getDrawable(com.tang.res.R.mipmap.ic_r_logo_text, null)
        // An ImageSpan draws its drawable within the drawable's bounds, so they are set here;
        // using the intrinsic size keeps the logo unscaled.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val imageSpan = ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE)
        spannableString.setSpan(
            imageSpan,
            strIndex,
            endIndex,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        textView?.text = spannableString
    }


    fun showDialog() {
        if (isShowing) {
            return
        }
        if (mContext is Activity) {
            val activity: Activity = mContext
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
        // Only the width is forced to the display width, and the height is left to the layout.
        val d = window?.windowManager?.defaultDisplay
        attributes?.width = d?.width ?: 0
        window?.attributes = attributes
    }

}
