/*
 * Centered email-entry dialog that passes the typed text to the caller's callback. Back press and
 * outside touches are disabled, so only the close icon dismisses it. A text watcher keeps the
 * clear icon and the submit button in step with whether the field is empty.
 */
package com.tang.user.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.tang.res.R
import com.tang.user.databinding.UserDialogVerificationEmailBinding

class SkipVerificationDialog(context: Context, private val action: (String?) -> Unit) : Dialog(context) {
    private val binding by lazy {
        UserDialogVerificationEmailBinding.inflate(layoutInflater)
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
        binding.emailEt.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int)  {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The clear icon and the submit button follow the same rule: typing "a" shows the
                // icon and enables the button, and deleting it again hides the icon and disables
                // the button.
                binding.inputCloseIv.visibility = if (s != null && s.isNotEmpty()) View.VISIBLE else View.GONE
                binding.buttonTv.isEnabled = s != null && s.isNotEmpty()
            }

        })
        binding.inputCloseIv.setOnClickListener {
            // Setting empty text fires afterTextChanged, which then hides this icon and disables
            // the submit button.
            binding.emailEt.setText("")
        }
        binding.closeIv.setOnClickListener { dismiss() }
        binding.buttonTv.setOnClickListener {
            // The dialog stays open after the callback runs, so the caller decides when to dismiss
            // it.
            action.invoke(binding.emailEt.text.toString())
        }
    }
}
