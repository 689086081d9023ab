/*
 * Right-button handler that finishes the given EditVideoActivity.
 */
package com.tang.main.activity

import com.tang.core.dialog.BtnMsgOkListener

class DiscardEditConfirmListener(private val activity: EditVideoActivity) : BtnMsgOkListener {
    override fun onBtnRightClick() {
        activity.finish()
    }
}
