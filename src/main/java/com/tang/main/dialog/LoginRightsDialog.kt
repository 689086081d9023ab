/*
 * Shows a full-screen rights prompt that the back key cannot cancel, and its panel bounces in from
 * above each time it is shown. initDialog stores the panel in clAll and wires its taps. showDialog
 * sizes the window and then calls startAnimator, which needs clAll to be set first. Outside and
 * close taps report false and the next button reports true, each after dismissing.
 */
package com.tang.main.dialog

import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.animation.BounceInterpolator
import com.tang.main.R

@Deprecated("暂时去除")
class LoginRightsDialog(val mContext: Context) : Dialog(mContext) {
    val mView: View = View.inflate(mContext, R.layout.dialog_login_rights, null)
    var clAll: View? = null

    fun initDialog(
        back: (result: Boolean) -> Unit
    ): LoginRightsDialog {
        setContentView(mView)
        setCancelable(false)
        clAll = mView.findViewById(R.id.cl_all)
        val ivCancel = mView.findViewById<View>(R.id.iv_cancel)
        val tvNext = mView.findViewById<View>(R.id.tv_next)
        clAll?.setOnClickListener {
            dismiss()
            back(false)
        }
        ivCancel?.setOnClickListener {
            dismiss()
            back(false)
        }
        tvNext?.setOnClickListener {
            dismiss()
            back(true)
        }
        return this
    }

    fun startAnimator() {
        // The panel starts raised by half the screen height minus half its own height, then moves
        // back to 0. For example, a 2000 px screen and a 600 px panel give a start of -700. Half
        // the panel height uses integer division.
        val height = mContext.resources.displayMetrics.heightPixels / 2f - clAll!!.height / 2
        val animator = ObjectAnimator.ofFloat(clAll, "translationY", -height, 0f)
        animator.duration = 1000
        animator.interpolator = BounceInterpolator() //设置一个插补器，就是以怎样的规律来展示你的动画
        animator.start()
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
        window?.setBackgroundDrawable(null)
        val attributes = window?.attributes
        attributes?.gravity = Gravity.CENTER
        val d = window?.windowManager?.defaultDisplay
        attributes?.width = d?.width ?: 0
        attributes?.height = d?.height ?: 0
        window?.attributes = attributes
        startAnimator()
    }

}
