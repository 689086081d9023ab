package com.tang.main.activity

import com.tang.core.dialog.BtnMsgOkListener

class MapsActivityOnActivityResultClosure1x1 internal constructor() : BtnMsgOkListener {
    override fun onBtnRightClick() {
        // Confirming only closes the dialog
    }
}
