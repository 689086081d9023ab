/*
 * Right-button handler of a message dialog that calls deleteFile() on the given fragment.
 */
package com.tang.main.activity

import com.tang.core.dialog.BtnMsgOkListener

/** 本地相册：确认删除所选文件 */
class ConfirmDeleteListener(private val fragment: LocalDeviceFileFragment) : BtnMsgOkListener {
    override fun onBtnRightClick() {
        fragment.deleteFile()
    }
}
