/*
 * Groups equipment under a name read from JSON through Gson, and flattens the group into a Parcel
 * with each EquipmentBean nested through its own Parcelable code. The list is written as a
 * presence flag, a count and then the items, and createFromParcel reads those three parts back in
 * the same order.
 */
package com.tang.main.data_dalvalin

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DeviceGroup(

    @SerializedName("groupName")
    var group_name: String? = null,
    var equipments: List<EquipmentBean>? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(group_name)
        // An empty list writes 1 then 0 and comes back as an empty ArrayList, while null writes
        // only 0 and comes back as null.
        if (equipments == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(equipments!!.size)
            for (it in equipments!!) {
                parcel.writeParcelable(it, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeviceGroup> {
        override fun createFromParcel(parcel: Parcel): DeviceGroup {
            return DeviceGroup(
                parcel.readString(),
                equipments = if (parcel.readInt() == 0) null else ArrayList<EquipmentBean>().apply {
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                        this.add(parcel.readParcelable(DeviceGroup::class.java.classLoader))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<DeviceGroup?> {
            return arrayOfNulls(size)
        }
    }
}
