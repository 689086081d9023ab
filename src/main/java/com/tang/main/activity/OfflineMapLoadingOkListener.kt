package com.tang.main.activity

import com.tang.core.dialog.BtnMsgOkListener

class OfflineMapLoadingOkListener internal constructor() : BtnMsgOkListener {
    override fun onBtnRightClick() {
        // Confirming only closes the dialog
    }
}
