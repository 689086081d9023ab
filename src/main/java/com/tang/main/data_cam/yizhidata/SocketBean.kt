/*
 * Carries a nullable Info plus msgid and time strings, and implements Parcelable so a SocketBean
 * can be written to and rebuilt from a Parcel.
 */
package com.tang.main.data_cam.yizhidata

import android.os.Parcel
import android.os.Parcelable

data class SocketBean(
    val info: Info? = null,
    val msgid: String? = null,
    val time: String? = null
) : Parcelable {
    /**
     * Reads fields in the order writeToParcel writes them. A null info comes back as null, and
     * info is loaded with this class's loader.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(SocketBean::class.java.classLoader),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(info, flags)
        parcel.writeString(msgid)
        parcel.writeString(time)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SocketBean> {
        override fun createFromParcel(parcel: Parcel): SocketBean {
            return SocketBean(parcel)
        }

        override fun newArray(size: Int): Array<SocketBean?> {
            return arrayOfNulls(size)
        }
    }
}
