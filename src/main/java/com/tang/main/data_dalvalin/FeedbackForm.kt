/*
 * Holds editable optional strings that Gson serialises under camelCase keys for the snake_case
 * properties, while phoneSystemVersion and appVersion keep their own names.
 */
package com.tang.main.data_dalvalin

import com.google.gson.annotations.SerializedName

data class FeedbackForm(
    var area: String? = null,
    @SerializedName("categoryUnionCode") var category_union_code: String? = null,
    var content: String? = null,
    var email: String? = null,
    var link: String? = null,
    var model: String? = null,
    @SerializedName("macId") var mac_id: String? = null,
    @SerializedName("publishTime") var publish_time: String? = null,
    var phoneSystemVersion: String? = null,
    var appVersion: String? = null,
)
