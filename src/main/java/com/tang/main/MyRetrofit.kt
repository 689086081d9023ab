/*
 * Creates API proxies. MainApi is built anew on every access from TanNetWork's current instance;
 * each of the four device interfaces is created once and cached until a reset clears it. A cached
 * proxy stays bound to the Retrofit instance it was created from, so it only picks up a new
 * instance after its reset.
 */
package com.tang.main

import com.tang.core.base.TanNetWork
import com.tang.core.base.TangRestHis
import com.tang.core.base.TangRestMStar
import com.tang.core.base.TangRestNvt
import com.tang.core.base.TangRestYizhi

/**
 * 云端接口实例（按 TanNetWork 当前配置创建）
 */
object MyRetrofit {
    val createNew: MainApi
        get() = TanNetWork.get()!!.create(MainApi::class.java)

    /**
     * JvmName keeps this function from clashing on the JVM with the property getter
     * getCreateNew().
     */
    @JvmName("createNewApi")
    fun getCreateNew(): MainApi = createNew

    // 记录仪接口实例（缓存，findCam 换地址后由 resetCreate* 清除）
    private var nvt: NvtApi? = null
    private var mstar: MStarApi? = null
    private var yizhi: YizhiApi? = null
    private var his: HisApi? = null
    val createNvt: NvtApi get() = nvt ?: TangRestNvt.getInstance().create(NvtApi::class.java).also { nvt = it }
    val createMstar: MStarApi get() = mstar ?: TangRestMStar.getInstance().create(MStarApi::class.java).also { mstar = it }
    val createYizhi: YizhiApi get() = yizhi ?: TangRestYizhi.getInstance().create(YizhiApi::class.java).also { yizhi = it }
    val createHis: HisApi get() = his ?: TangRestHis.getInstance().create(HisApi::class.java).also { his = it }
    @JvmName("createNvtApi") fun getCreateNvt(): NvtApi = createNvt
    @JvmName("createMstarApi") fun getCreateMstar(): MStarApi = createMstar
    @JvmName("createYizhiApi") fun getCreateYizhi(): YizhiApi = createYizhi
    @JvmName("createHisApi") fun getCreateHis(): HisApi = createHis
    fun resetCreateNvt() { nvt = null }
    fun resetCreateMStar() { mstar = null }
    fun resetCreateYizhi() { yizhi = null }
    /**
     * resetCam is the only way to clear the his proxy, which has no reset of its own.
     */
    fun resetCam() { nvt = null; mstar = null; yizhi = null; his = null }
}
