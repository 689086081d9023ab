package com.tang.core.data_dalvalin

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 第三方登录开关（云端配置）
 */
@Parcelize
data class ThirdLoginBean(
    val google: Boolean? = null,
    val meta: Boolean? = null,
    val twitter: Boolean? = null,
    val apple: Boolean? = null
) : Parcelable
