/*
 * Callbacks for the two buttons; the left one defaults to doing nothing.
 */
package com.tang.core.dialog

interface BtnMsgOkListener {
    fun onBtnRightClick()
    fun onBtnLeftClick(){}
}
