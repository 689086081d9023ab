package com.tang.core.data_dalvalin

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * 登录用户信息（云端 user/info）
 */
@Parcelize
data class UserBean(
    val email: String? = null,
    @SerializedName("firstName") val first_name: String? = null,
    @SerializedName("lastName") val last_name: String? = null,
    @SerializedName("nickName") val nick_name: String? = null,
    @SerializedName("headImg") var head_img: String? = null,
    @SerializedName("isPush") var is_push: Int? = null,
    @SerializedName("accountFrom") val account_from: String? = null,
    val country: String? = null,
    @SerializedName("unionCode") val union_code: String? = null
) : Parcelable
