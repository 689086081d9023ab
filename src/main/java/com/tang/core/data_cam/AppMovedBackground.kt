package com.tang.core.data_cam

/** 应用前后台切换事件：0 后台，1 前台 */
class AppMovedBackground(val backgroundOrForeground: Int)
