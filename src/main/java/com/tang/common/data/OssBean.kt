/*
 * Holds access credentials, an expiration, an endpoint, a bucket and an address that Gson fills
 * from JSON, mapping camelCase keys onto snake_case properties.
 */
package com.tang.common.data

import com.google.gson.annotations.SerializedName

data class OssBean(
    @SerializedName("accessKeyId")
    val access_key_id: String? = null,
    @SerializedName("accessKeySecret")
    val access_key_secret: String? = null,
    val expiration: String? = null,
    @SerializedName("securityToken")
    val security_token: String? = null,
    val endpoint: String? = null,
    val bucket: String? = null,
    val address: String? = null
)
