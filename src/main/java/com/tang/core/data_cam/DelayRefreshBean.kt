package com.tang.core.data_cam

/** 页面回到前台时是否需要刷新列表 */
data class DelayRefreshBean(var isNeedRefresh: Boolean = false)
