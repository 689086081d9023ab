package com.tang.main.activity

import com.tang.core.dialog.BtnMsgOkListener

class MapsActivityInitTitleClosure2x1x1 internal constructor(private val activity: MapsActivity) :
    BtnMsgOkListener {
    override fun onBtnRightClick() {
        activity.recreate()
    }
}
