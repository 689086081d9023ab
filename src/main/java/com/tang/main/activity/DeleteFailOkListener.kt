/*
 * Right-button handler with an empty body, so pressing the button runs no extra action.
 */
package com.tang.main.activity

import com.tang.core.dialog.BtnMsgOkListener

/** 本地相册：部分文件删除失败的提示，确认即关闭 */
class DeleteFailOkListener : BtnMsgOkListener {
    override fun onBtnRightClick() {
    }
}
