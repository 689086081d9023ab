/*
 * Confirming recreates the given MapsActivity, which rebuilds it through the framework.
 */
package com.tang.main.activity

import com.tang.core.dialog.BtnMsgOkListener

class ReloadMapConfirmListener internal constructor(private val activity: MapsActivity) :
    BtnMsgOkListener {
    override fun onBtnRightClick() {
        activity.recreate()
    }
}
