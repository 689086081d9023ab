/*
 * Callback that PSMsgDialog runs when its single button is clicked.
 */
package com.tang.core.dialog

/** 单按钮点击回调 */
fun interface BtnMsgSingleListener {
    fun onBtnOkClick()
}
