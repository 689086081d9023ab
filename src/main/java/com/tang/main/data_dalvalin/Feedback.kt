/*
 * Holds one record with paired cn/en title and content, an optional id and a union code, read from
 * camelCase JSON keys by Gson and passed as an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel must walk the fields in the same order.
 */
package com.tang.main.data_dalvalin

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Feedback(
    @SerializedName("contentCn") val content_cn: String? = null,
    @SerializedName("contentEn") val content_en: String? = null,
    val id: Int? = null,
    @SerializedName("titleCn") val title_cn: String? = null,
    @SerializedName("titleEn") val title_en: String? = null,
    @SerializedName("unionCode") val union_code: String? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(content_cn)
        dest.writeString(content_en)
        // 0 for a null id, otherwise 1 followed by the id
        dest.writeInt(
            if (id == null) {
                0
            } else {
                // This runs while the outer call's argument is being built, so the flag 1 reaches
                // the parcel before the id; a null id writes only the 0.
                dest.writeInt(1)
                id
            }
        )
        dest.writeString(title_cn)
        dest.writeString(title_en)
        dest.writeString(union_code)
    }

    companion object CREATOR : Parcelable.Creator<Feedback> {
        override fun createFromParcel(parcel: Parcel): Feedback {
            return Feedback(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<Feedback?> {
            return arrayOfNulls(size)
        }
    }
}
