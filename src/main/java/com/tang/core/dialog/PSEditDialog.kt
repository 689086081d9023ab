/*
 * Shows a text-input dialog built from dialog_ps_edit. The view, the input field and the
 * AlertDialog are created once in the constructor, so setTitle and setBtnOkListener may be chained
 * before show. Either button closes the dialog, and only the right one hands the current text to
 * the listener.
 */
package com.tang.core.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.tang.core.R

/**
 * 输入框对话框：标题、输入框、取消/确定；确定时把输入的文字交给 BtnListener
 */
class PSEditDialog(val context: Context) : View.OnClickListener {
    /**
     * Inflated with no parent because the AlertDialog takes this view through setView below.
     */
    private val root: View = LayoutInflater.from(context).inflate(R.layout.dialog_ps_edit, null)
    private val etData: EditText = root.findViewById(R.id.et_data)
    private var btnListener: BtnListener? = null
    /**
     * Declared after root, whose initializer must run first since both etData and the dialog use
     * it.
     */
    private val dialog: AlertDialog = AlertDialog.Builder(context).setView(root).create()

    interface BtnListener {
        fun onBtnOkClick(data: String)
    }

    init {
        root.findViewById<View>(R.id.btn_left).setOnClickListener(this)
        root.findViewById<View>(R.id.btn_right).setOnClickListener(this)
    }

    fun setTitle(text: CharSequence?): PSEditDialog {
        root.findViewById<TextView>(R.id.title_tv).text = text
        return this
    }

    fun setBtnOkListener(listener: BtnListener): PSEditDialog {
        btnListener = listener
        return this
    }

    fun show(): PSEditDialog {
        dialog.show()
        return this
    }

    /**
     * The text is read when the button is clicked, so an untouched field delivers an empty string;
     * with no listener set the click still dismisses.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.btn_right) {
            btnListener?.onBtnOkClick(etData.text.toString())
        }
        dialog.dismiss()
    }
}
