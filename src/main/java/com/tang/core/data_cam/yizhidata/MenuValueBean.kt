/*
 * Pairs a name with a value string and moves them through a Parcel as two strings in a fixed
 * order.
 */
package com.tang.core.data_cam.yizhidata

import android.os.Parcel
import android.os.Parcelable

data class MenuValueBean(
    val name: String? = null,
    val value: String? = null
) : Parcelable {
    /**
     * The first string read becomes name and the second becomes value, matching writeToParcel.
     * Either one may come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MenuValueBean> {
        override fun createFromParcel(parcel: Parcel): MenuValueBean {
            return MenuValueBean(parcel)
        }

        override fun newArray(size: Int): Array<MenuValueBean?> {
            return arrayOfNulls(size)
        }
    }

}
