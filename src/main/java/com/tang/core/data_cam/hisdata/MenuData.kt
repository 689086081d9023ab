/*
 * Carries a type label and a mutable list of strings, and flattens both into a Parcel so Android
 * can pass them between components. The parcel constructor must read fields in the same order that
 * writeToParcel writes them.
 */
package com.tang.core.data_cam.hisdata

import android.os.Parcel
import android.os.Parcelable

data class MenuData(
    var type: String? = null,
    var items: MutableList<String>? = null
) : Parcelable {
    /**
     * Reads type first and then the list. A list that was written as null comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.createStringArrayList()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeStringList(items)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MenuData> {
        override fun createFromParcel(parcel: Parcel): MenuData {
            return MenuData(parcel)
        }

        override fun newArray(size: Int): Array<MenuData?> {
            return arrayOfNulls(size)
        }
    }

}
