/*
 * A dialog OK-button listener that opens the main activity through JumpUtil.
 */
package com.tang.main.activity

import com.tang.core.dialog.BtnMsgSingleListener
import com.tang.core.utils.JumpUtil

class JumpMainOnOkListener : BtnMsgSingleListener {
    override fun onBtnOkClick() {
        JumpUtil.jumpMainActivity()
    }
}
