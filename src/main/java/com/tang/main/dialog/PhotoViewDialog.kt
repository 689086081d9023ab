/*
 * Shows an image full screen in a zoomable PhotoView, loaded from a URL, a bitmap or a local file
 * path. initDialog must run first because it binds photoView, and the setters use safe calls that
 * do nothing before then. The setters return this for chaining and work before or after
 * showDialog. showDialog dims the background heavily and sizes the window to the display.
 */
package com.tang.main.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.github.chrisbanes.photoview.PhotoView
import com.tang.core.utils.FileUtils
import com.tang.main.R

class PhotoViewDialog(var mContext: Context) : Dialog(mContext) {

    val mView: View =
        View.inflate(mContext, R.layout.dialog_photo_view, null)
    var photoView: PhotoView? = null

    fun initDialog(): PhotoViewDialog {
        setContentView(mView)
        setCancelable(true)
        photoView = mView.findViewById(R.id.photo_view)
        mView.findViewById<View>(R.id.iv_back).setOnClickListener { dismiss() }
        return this
    }

    fun setUrl(url: String): PhotoViewDialog {
        // Glide loads asynchronously, so the image appears only when onResourceReady fires,
        // possibly after the dialog is already shown. No failure callback is overridden, so a
        // failed load leaves the view unchanged.
        Glide.with(mContext)
            .asBitmap()
            .load(url)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    setBitmap(resource)
                }
            })
        return this
    }

    fun setBitmap(bm: Bitmap): PhotoViewDialog {
        photoView?.setImageBitmap(bm)
        return this
    }

    fun setLocalPath(filePath: String): PhotoViewDialog {
        val uri = FileUtils.filePath2Uri(filePath)
        photoView?.setImageURI(uri)
        return this
    }

    fun showDialog() {
        if (isShowing) {
            return
        }
        val context = mContext
        if (context is Activity) {
            val activity: Activity = context
            if (activity.isFinishing || activity.isDestroyed) {
                return
            }
        }
        show()
        val window = window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val attributes = window?.attributes
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT
        attributes?.gravity = Gravity.CENTER
        val d = window?.windowManager?.defaultDisplay
        // This replaces the MATCH_PARENT width set above with the display width in pixels, while
        // the height keeps MATCH_PARENT.
        attributes?.width = d?.width ?: 0
        // A value of 0.9 darkens the content behind the dialog almost fully.
        attributes?.dimAmount = 0.9f
        window?.attributes = attributes
    }
}
