/*
 * Shows a full-width bottom sheet with feedback, optional skip and cancel buttons. Each button
 * dismisses the sheet after its own step, and the caller's action runs only from the skip button.
 */
package com.tang.user.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.tang.core.utils.CoreUtils
import com.tang.core.utils.JumpUtil
import com.tang.user.databinding.DialogSkipSignBinding

class SkipSignDialog(context: Context, private val action: () -> Unit) : Dialog(context) {

    /**
     * Inflated on first access, which happens in onCreate, so the layout is built once per dialog
     * instance.
     */
    private val binding by lazy {
        DialogSkipSignBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = window
        if (null != window) {
            window.setBackgroundDrawableResource(android.R.color.transparent)
            // Zero decor padding together with MATCH_PARENT width lets the sheet span the screen
            // edge to edge at the bottom.
            window.decorView.setPadding(0, 0, 0, 0)
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.BOTTOM)
        }
        setContentView(binding.root)

        // The skip button is shown only when the app config flag is set at the moment the dialog
        // is created.
        if (CoreUtils.appConfig.skipVerifyEmail) {
            binding.skipSign.visibility = View.VISIBLE
        } else {
            binding.skipSign.visibility = View.GONE
        }

        binding.sendFeedback.setOnClickListener {
            JumpUtil.jumpFillQuestionActivity()
            dismiss()
        }
        binding.skipSign.setOnClickListener {
            action.invoke()
            dismiss()
        }
        binding.cancelTv.setOnClickListener { dismiss() }
    }


}
