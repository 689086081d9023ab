/*
 * Shows an app-update prompt filled from an AppVersionBean and sends the user to this package's
 * store listing. initDialog sets the content view and wires the buttons, so it must run before
 * showDialog. The isLoad flag is true while UpdateManager downloads, and while it is set, closing
 * the prompt asks for confirmation and cancels the download. Download progress flows from the
 * UpdateManager callback into seekBar.
 */
package com.tang.main.dialog

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import android.widget.TextView

import com.tang.core.dialog.BtnMsgOkListener
import com.tang.core.dialog.PSMsgDialog
import com.tang.main.R
import com.tang.main.data_dalvalin.AppVersionBean
import com.tang.main.request.UpdateManager

class AppUploadDialog(val mContext: Context) : Dialog(mContext) {
    val mView: View = View.inflate(mContext, R.layout.dialog_app_upload, null)
    var updateManager: UpdateManager? = null
    var seekBar: SeekBar? = null
    private var isLoad = false

    fun initDialog(bean: AppVersionBean): AppUploadDialog {
        setContentView(mView)
        setCancelable(false)
        val ivDismiss = mView.findViewById<View>(R.id.iv_dismiss)
        val tvTitle = mView.findViewById<TextView>(R.id.tv_title)
        val tvContent = mView.findViewById<TextView>(R.id.tv_content)
        tvTitle.text = bean.title
        tvContent.text = bean.description
        // Only the exact string "1" marks the update as mandatory and hides the dismiss icon; with
        // cancelling disabled above, such a prompt cannot be closed.
        if (bean.must_updated == "1") {
            ivDismiss.visibility = View.GONE
        } else {
            ivDismiss.visibility = View.VISIBLE
        }
        ivDismiss.setOnClickListener {
            // Only the confirm dialog's right button cancels the download and dismisses; otherwise
            // the prompt stays open.
            if (isLoad) {
                val psMsgDialog = PSMsgDialog(mContext)
                val string = mContext.getString(com.tang.res.R.string.whether_to_cancel_the_download)
                psMsgDialog.setTitle(string).setMsgGone(true)
                    .setBtnOkListener(object : BtnMsgOkListener {
                        override fun onBtnRightClick() {
                            updateManager?.cancelLoad()
                            dismiss()
                        }
                    }).show()

            } else {
                dismiss()
            }
        }
        val btnNext = mView.findViewById<View>(R.id.tv_next)
        seekBar = mView.findViewById(R.id.seekBar)
        // Disabled so the bar only moves when code sets its progress, never by dragging.
        seekBar?.isEnabled = false
        btnNext.setOnClickListener {
            val packageName: String? = mContext.packageName
            // Tries the Play Store app first; when no activity handles that intent, the catch
            // opens the web listing for the same package id.
            try {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$packageName")
                )
                intent.setPackage("com.android.vending") // 确保是 Google Play
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // 如果没有安装 Google Play，跳转到浏览器版本
                mContext.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                    )
                )
            }
        }
        return this
    }

    /**
     * Draws the thumb layout into a bitmap so the seek bar thumb can carry text: progress 42
     * renders "42%". UNSPECIFIED measure specs let the view take its natural size, and that size
     * sets the ARGB_8888 bitmap; createBitmap rejects a zero width or height.
     */
    fun createThumbFromLayout(progress: Int): Drawable {
        val inflater = LayoutInflater.from(mContext)
        val thumbView = inflater.inflate(R.layout.seekbar_thumb, null)

        // 设置进度文字
        val textView = thumbView.findViewById<TextView>(R.id.seekbar_thumb_text)
        textView.text = "$progress%"

        // 测量和布局
        thumbView.setBackgroundColor(Color.TRANSPARENT)
        thumbView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        thumbView.layout(0, 0, thumbView.measuredWidth, thumbView.measuredHeight)

        // 创建 Bitmap
        val bitmap = Bitmap.createBitmap(
            thumbView.measuredWidth,
            thumbView.measuredHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        thumbView.draw(canvas)

        return BitmapDrawable(mContext.resources, bitmap)
    }

    /**
     * Returns early when the dialog is already visible or the host activity is finishing or
     * destroyed. Otherwise it sizes the shown window to the full display, or to 0 when no display
     * is available.
     */
    fun showDialog() {
        if (isShowing)
            return
        if (mContext is Activity) {
            if (mContext.isFinishing || mContext.isDestroyed)
                return
        }
        show()
        window?.apply {
            setBackgroundDrawable(null)
            attributes?.apply {
                gravity = Gravity.CENTER
                val d = windowManager?.defaultDisplay
                width = d?.width ?: 0
                height = d?.height ?: 0
                window?.attributes = this
            }
        }
    }

    private fun updateApk(apkUrl: String) {
        isLoad = true
        // Kept in the field so the dismiss handler can cancel this download.
        updateManager = UpdateManager(mContext)
        updateManager!!.downloadApk(apkUrl, object : UpdateManager.UpdateCallback {
            override fun setProgress(progress: Int) {
                seekBar?.progress = progress
            }

            // Runs on success and failure alike, so after the download ends, closing no longer
            // asks for confirmation.
            override fun finish(isSuccess: Boolean) {
                isLoad = false
            }
        })
    }
}
