package com.tang.main.activity

import com.tang.core.dialog.BtnMsgOkListener

class EditVideoActivityInitListenerClosure5x1(private val activity: EditVideoActivity) : BtnMsgOkListener {
    override fun onBtnRightClick() {
        activity.finish()
    }
}
