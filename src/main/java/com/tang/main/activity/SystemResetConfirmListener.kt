/*
 * Confirming shows a loading dialog, requests a system reset, and passes the result to
 * camRestoreBack.
 */
package com.tang.main.activity

import com.tang.core.dialog.BtnMsgOkListener

class SystemResetConfirmListener(private val activity: CameraSetActivity<*>) : BtnMsgOkListener {
    override fun onBtnRightClick() {
        activity.showLoadingDialog()
        activity.mPresenter.systemReset {
            activity.camRestoreBack(it)
        }
    }

}
