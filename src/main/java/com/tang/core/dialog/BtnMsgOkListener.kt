/*
 * Callbacks for the two buttons; the left one defaults to doing nothing.
 */
package com.tang.core.dialog

fun interface BtnMsgOkListener {
    fun onBtnRightClick()
    fun onBtnLeftClick(){}
}
