package com.jalnovia.lib.protocol.bean.yizhi

/** Yizhi JSON envelope {"result":0,"info":...}; result 0 = success. */
data class YiZhiBean<T>(val result: Int = -1, val info: T? = null)

/** One entry of /app/getparamitems: the option names and the index sent for each. */
data class YiZhiParamItem(val name: String? = null, val items: List<String> = emptyList(), val index: List<Int> = emptyList())

/** One entry of /app/getparamvalue?param=all. */
data class YiZhiParamValue(val name: String? = null, val value: String? = null)

/** /app/getsdinfo: status "0" = card usable, free/total in MB. */
data class YiZhiSdInfo(val status: String? = null, val free: String? = null, val total: String? = null)

/** /app/getdeviceattr, the fields this stack reads. */
data class YiZhiDeviceAttr(val softver: String? = null)
