/*
 * Builds the alert dialogs used by the login and registration screens from BaseTipsDialog, each
 * with the image header hidden. Some helpers show the dialog at once and keep no reference. Others
 * return it unshown, so the caller can keep it, adjust it and decide when to call show. User
 * actions reach the caller only through the lambdas passed in, which run from the dialog's button
 * listeners. The resend-limit case uses SkipSignDialog, whose skip callback leaves the login flow
 * for the main screen.
 */
package com.tang.user.dialog

import android.app.Activity
import android.content.Context
import android.widget.TextView
import com.tang.core.dialog.BaseTipsDialog
import com.tang.core.dialog.BtnMsgOkListener
import com.tang.core.dialog.BtnMsgSingleListener
import com.tang.core.utils.JumpUtil
import com.tang.res.R

/**
 * 登录、注册页的提示框
 */
object LoginTipsDialog {

    /** 邮箱未注册 */
    fun emailErrorTips(context: Context, email: String) {
        // Shown immediately with a single OK button and no listener; the unregistered email itself
        // is the message text.
        BaseTipsDialog(context).setImgHeadGone()
            .setTitle(context.getString(R.string.the_account_does_not_exist))
            .setMsg(email)
            .setSingle(context.getString(R.string.ok))
            .show()
    }

    /** 重发次数已达上限：发送反馈，或（配置允许时）跳过登录 */
    fun feedBackTips(context: Context) {
        // The lambda runs on skip: it opens the main activity on its home fragment and finishes
        // the current screen. A Context that is not an Activity is left unfinished because of the
        // safe cast.
        SkipSignDialog(context) {
            JumpUtil.jumpMainActivity(fragmentName = "HomeFragment")
            (context as? Activity)?.finish()
        }.show()
    }

    /** 邮箱未验证，单按钮重发验证邮件（弹窗保持显示以便倒计时） */
    fun emailUnactivatedTips(context: Context, resend: () -> Unit): BaseTipsDialog {
        // Returned unshown; the caller must call show and can keep the reference to dismiss it
        // later, since setNotDismiss(true) stops the button from closing it.
        return BaseTipsDialog(context).setImgHeadGone()
            .setTitle(context.getString(R.string.the_account_does_not_verified))
            .setMsg(context.getString(R.string.in_order_to_protect))
            .setSingle(context.getString(R.string.resend))
            .setRightCancel()
            .setNotDismiss(true)
            .setBtnSingleListener(BtnMsgSingleListener { resend() })
    }

    /** 第三方登录不可用或多次失败，询问是否重试 */
    fun thirdLoginFailTips(context: Context, retry: () -> Unit) {
        // Shown at once; retry runs only through the OK listener, and the cancel button invokes
        // nothing here.
        BaseTipsDialog(context).setImgHeadGone()
            .setTitle(context.getString(R.string.kind_tips))
            .setMsg(context.getString(R.string.third_party_login_failed))
            .setLeft(context.getString(R.string.cancel))
            .setRight(context.getString(R.string.try_again))
            .setBtnOkListener(BtnMsgOkListener { retry() })
            .show()
    }

    /** 未勾选隐私协议 */
    fun checkPrivacyTips(context: Context, agree: () -> Unit): PrivacyTips {
        // The dialog is wrapped unshown, so the caller can reach the message TextView, for example
        // to set styled or clickable text, before calling show.
        return PrivacyTips(
            BaseTipsDialog(context).setImgHeadGone()
                .setMsg(context.getString(R.string.read_and_agree))
                .setLeft(context.getString(R.string.disagree))
                .setRight(context.getString(R.string.agree))
                .setBtnOkListener(BtnMsgOkListener { agree() })
        )
    }

    /** 邮箱已注册（已验证），返回登录 */
    fun emailAlreadyVerifiedTips(context: Context, ok: () -> Unit): BaseTipsDialog {
        // Returned unshown with one login button that calls ok; the caller decides when to show
        // it.
        return BaseTipsDialog(context).setImgHeadGone()
            .setMsg(context.getString(com.jalnovia.regtiger.R.string.user_email_already_registered))
            .setSingle(context.getString(R.string.login))
            .setBtnSingleListener(BtnMsgSingleListener { ok() })
    }

    /**
     * Exposes only the message view and show, keeping the rest of the dialog's setters out of the
     * caller's reach.
     */
    class PrivacyTips(private val dialog: BaseTipsDialog) {
        val msgTextView: TextView get() = dialog.getMsgTextView()
        fun show() = dialog.show()
    }
}
