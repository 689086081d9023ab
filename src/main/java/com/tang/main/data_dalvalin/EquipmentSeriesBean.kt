/*
 * Wraps the full list of device groups so it can be sent through a Parcel in one piece. It writes
 * a presence flag, a count and then each DeviceGroup as a nested Parcelable.
 */
package com.tang.main.data_dalvalin

import android.os.Parcel
import android.os.Parcelable

data class EquipmentSeriesBean(
    var list: List<DeviceGroup>? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(list!!.size)
            for (it in list!!) {
                parcel.writeParcelable(it, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EquipmentSeriesBean> {
        override fun createFromParcel(parcel: Parcel): EquipmentSeriesBean {
            return EquipmentSeriesBean(
                list = if (parcel.readInt() == 0) null else ArrayList<DeviceGroup>().apply {
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                        this.add(parcel.readParcelable(EquipmentSeriesBean::class.java.classLoader))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<EquipmentSeriesBean?> {
            return arrayOfNulls(size)
        }
    }
}
