/*
 * Each read of createNew builds a new UserApi from TanNetWork's current client and throws if that
 * client is null.
 */
package com.tang.user

import com.tang.core.base.TanNetWork

/**
 * 云端接口实例（按 TanNetWork 当前配置创建）
 */
object MyRetrofit {
    val createNew: UserApi
        get() = TanNetWork.get()!!.create(UserApi::class.java)

    @JvmName("createNewApi")
    fun getCreateNew(): UserApi = createNew
}
