/*
 * Carries a record that Gson fills from JSON, where @SerializedName maps keys such as deviceID and
 * otaversion onto the underscored properties, and lets it be passed between Android components as
 * a Parcelable. writeToParcel and CREATOR.createFromParcel must stay in step, because fields are
 * written out and read back strictly by position. Any property that is added, removed or reordered
 * needs the same change in both methods.
 */
package com.tang.main.data_dalvalin

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CheckOtaItem(
    val desc: String? = null,
    @SerializedName("deviceID")
    val device_id: String? = null,
    @SerializedName("firmwareVersion")
    val firmware_version: String? = null,
    val md5: String? = null,
    val model: String? = null,
    @SerializedName("otaversion")
    val ota_version: String? = null,
    val size: Int? = null,
    val sp: String? = null,
    val url: String? = null,
) : Parcelable {
    /**
     * Writes the six strings, then the optional size, then sp and url. For size = 512 the Int part
     * is 1 followed by 512; for null it is just 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(desc)
        parcel.writeString(device_id)
        parcel.writeString(firmware_version)
        parcel.writeString(md5)
        parcel.writeString(model)
        parcel.writeString(ota_version)
        // presence marker followed by the value, matching createFromParcel
        if (size == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(size)
        }
        parcel.writeString(sp)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CheckOtaItem> {
        override fun createFromParcel(parcel: Parcel): CheckOtaItem {
            return CheckOtaItem(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CheckOtaItem?> {
            return arrayOfNulls(size)
        }
    }

}
