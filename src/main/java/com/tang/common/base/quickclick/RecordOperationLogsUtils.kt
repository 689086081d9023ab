package com.tang.common.base.quickclick

import com.tang.res.TimeUtil

class RecordOperationLogsUtils {
    companion object {
        /** Now, in the format TimeUtil.transferString2Date reads back. */
        fun getNowTime(): String = TimeUtil.getNowTime()
    }
}
