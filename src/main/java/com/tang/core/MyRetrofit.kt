/*
 * Each read creates a new CoreApi proxy over TanNetWork's shared Retrofit, and throws if
 * TanNetWork.init has not run.
 */
package com.tang.core

import com.tang.core.base.TanNetWork

/**
 * 云端接口实例（按 TanNetWork 当前配置创建）
 */
object MyRetrofit {
    val createNew: CoreApi
        get() = TanNetWork.get()!!.create(CoreApi::class.java)
}
