/*
 * Bottom dialog that lets the user pick a year and passes the picked value to the constructor
 * callback when the next button is tapped. A year requested before onCreate is stored in
 * pendingYear and applied once the binding exists.
 */
package com.tang.main.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.tang.main.databinding.DialogSelectYearBinding

class SelectYearDialog(
    context: Context,
    private val listener: (year: String) -> Unit
) : Dialog(context) {
    private var binging: DialogSelectYearBinding? = null
    private var pendingYear: String? = null// 预先需要设置的year

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = DialogSelectYearBinding.inflate(layoutInflater)
        binging = binding
        setContentView(binding.root)
        setFull()

        binding.nextTv.setOnClickListener {
            // Reads the picker's current value at tap time, before dismissing.
            listener(binging!!.pickView.currentData)
            dismiss()
        }
        setSelect(pendingYear)
    }

    /**
     * Before onCreate the binding is null, so the value is only stored; afterwards a null or empty
     * value leaves the picker unchanged.
     */
    fun setSelect(string: String?) {
        if (binging == null) {
            pendingYear = string
            return
        }
        if (!string.isNullOrEmpty()) {
            binging?.pickView?.setSelect(string)
        }
    }

    private fun setFull() {
        val window = window
        if (window != null) {
            window.setBackgroundDrawable(null)
            window.setGravity(Gravity.BOTTOM)
            window.decorView.setPadding(0, 0, 0, 0)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
