/*
 * Centered notice dialog that back press and outside touches cannot cancel, with three exits. The
 * main button finishes the hosting activity, the close icon dismisses the dialog, and resend runs
 * the caller's callback while leaving the dialog shown.
 */
package com.tang.user.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.tang.res.R
import com.tang.user.databinding.UserDialogSignVerificationEmailBinding

/**
 * The constructor context is kept as dialogContext so the main button can finish it when it is an
 * Activity.
 */
class VerificationEmailDialog(private val dialogContext: Context, private val action: () -> Unit) : Dialog(dialogContext) {
    private val binding by lazy {
        UserDialogSignVerificationEmailBinding.inflate(layoutInflater)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        val window = window
        if (null != window) {
            window.setBackgroundDrawableResource(android.R.color.transparent)

            val paddingHorizontal = window.context.resources.getDimensionPixelOffset(R.dimen.dp_15)
            window.decorView.setPadding(paddingHorizontal, 0, paddingHorizontal, 0)
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.CENTER)
        }
        setContentView(binding.root)
        binding.buttonTv.setOnClickListener {
            if (dialogContext is Activity) {
                // When the context is not an Activity, this button does nothing and the dialog
                // stays open.
                dismiss()
                dialogContext.finish()
            }
        }
        binding.closeIv.setOnClickListener { dismiss() }
        binding.resendTv.setOnClickListener {
            // Resend neither dismisses the dialog nor limits repeated taps, so each tap invokes
            // the callback again.
            action.invoke()
        }
    }
}
