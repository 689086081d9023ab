/*
 * Confirming sets the OTA activity's step to 2, then redraws its view for that step.
 */
package com.tang.main.activity

import com.tang.core.dialog.BtnMsgOkListener

class StartDownloadConfirmListener internal constructor(private val activity: OTAActivity<*>) :
    BtnMsgOkListener {
    override fun onBtnRightClick() {
        activity.step = 2
        activity.refreshView()
    }
}
