/*
 * Carries a thirteen-field record of optional strings, filled by Gson from camelCase JSON keys and
 * passed between Android components as a Parcel. Every field is a nullable String, so both
 * directions use plain writeString and readString with no presence flags. The parcel layout is
 * purely positional: writeToParcel and createFromParcel list the fields in declaration order, and
 * that shared order is the only thing linking the two.
 */
package com.tang.main.data_dalvalin

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FeedbackDetail(
    val area: String? = null,
    @SerializedName("categoryTitle") val category_title: String? = null,
    @SerializedName("categoryUnionCode") val category_union_code: String? = null,
    @SerializedName("clientUnionCode") val client_union_code: String? = null,
    val content: String? = null,
    @SerializedName("createAt") val create_at: String? = null,
    val email: String? = null,
    val link: String? = null,
    @SerializedName("macId") val mac_id: String? = null,
    val model: String? = null,
    @SerializedName("phoneSystemVersion") val phone_system_version: String? = null,
    @SerializedName("unionCode") val union_code: String? = null,
    @SerializedName("publishTime") val publish_time: String? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes thirteen strings in constructor order; adding or reordering a field here without the
     * same change in createFromParcel shifts every later value into the wrong property.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(area)
        dest.writeString(category_title)
        dest.writeString(category_union_code)
        dest.writeString(client_union_code)
        dest.writeString(content)
        dest.writeString(create_at)
        dest.writeString(email)
        dest.writeString(link)
        dest.writeString(mac_id)
        dest.writeString(model)
        dest.writeString(phone_system_version)
        dest.writeString(union_code)
        dest.writeString(publish_time)
    }

    companion object CREATOR : Parcelable.Creator<FeedbackDetail> {
        override fun createFromParcel(parcel: Parcel): FeedbackDetail {
            // Arguments are positional, so the sixth readString fills create_at and the last fills
            // publish_time; a field written as null comes back as null.
            return FeedbackDetail(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
            )
        }

        /**
         * Returns an array of the requested length with every slot null.
         */
        override fun newArray(size: Int): Array<FeedbackDetail?> {
            return arrayOfNulls(size)
        }
    }
}
