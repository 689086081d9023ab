package com.tang.main.activity

import com.tang.core.dialog.BtnMsgOkListener
import com.tang.main.presenter.CameraSetPresenter

class SystemResetConfirmListener(private val activity: CameraSetActivity<*>) : BtnMsgOkListener {
    override fun onBtnRightClick() {
        activity.showLoadingDialog()
        (activity.mPresenter as CameraSetPresenter<*>).systemReset {
            activity.camRestoreBack(it)
        }
    }

}
