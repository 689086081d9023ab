/*
 * The builder's setters ignore their arguments and return the builder so calls can be chained;
 * start launches ImageSelectorActivity for a result from an activity or a fragment. That activity
 * opens the system content picker, copies the chosen image into the app's external pictures
 * folder, and returns the copy's path under the given request code. On cancel it finishes without
 * setting a result.
 */
package com.tang.core.imagechose

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import androidx.fragment.app.Fragment
import java.io.File

/**
 * Picks one picture through the system picker and returns it to the caller as a file path in the
 * extra "imagePath" (the form CameraUtils' callers read).
 */
object ImageSelector {
    fun builder() = Builder()

    class Builder {
        fun setViewImage(viewImage: Boolean) = this
        fun setCrop(crop: Boolean) = this
        fun useCamera(useCamera: Boolean) = this
        fun setMaxSelectCount(count: Int) = this
        fun start(activity: Activity, requestCode: Int) =
            activity.startActivityForResult(Intent(activity, ImageSelectorActivity::class.java), requestCode)
        fun start(fragment: Fragment, requestCode: Int) =
            fragment.startActivityForResult(Intent(fragment.requireContext(), ImageSelectorActivity::class.java), requestCode)
    }
}

class ImageSelectorActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Launching only on a fresh start keeps a recreated activity from opening a second picker;
        // its pending result still arrives in onActivityResult.
        if (savedInstanceState == null) startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (resultCode == RESULT_OK && uri != null) {
            // A timestamped name gives each pick its own file instead of overwriting an earlier
            // copy.
            val file = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "picked_${System.currentTimeMillis()}.jpg")
            // Both streams are closed by use, including when the copy throws.
            contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
            setResult(RESULT_OK, Intent().putExtra("imagePath", file.path))
        }
        // Finishing without setResult, as on cancel or when no uri came back, returns
        // RESULT_CANCELED to the caller.
        finish()
    }
}
