/*
 * Gson fields for an OTA check; SerializedName maps the snake_case properties to camelCase keys,
 * while model and sp keep their own names.
 */
package com.tang.main.data_dalvalin.form

import com.google.gson.annotations.SerializedName

data class CheckOtaForm(
    @SerializedName("deviceId")
    var device_id: String? = null,
    var model: String? = null,
    @SerializedName("otaVersion")
    var ota_version: String? = null,
    @SerializedName("firmwareVersion")
    var firmware_version: String? = null,
    var sp: String? = null
)
