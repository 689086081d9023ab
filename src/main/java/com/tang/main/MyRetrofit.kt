package com.tang.main

import com.tang.core.base.TanNetWork

/**
 * 云端接口实例（按 TanNetWork 当前配置创建）
 */
object MyRetrofit {
    val createNew: MainApi
        get() = TanNetWork.get()!!.create(MainApi::class.java)

    @JvmName("createNewApi")
    fun getCreateNew(): MainApi = createNew
}
