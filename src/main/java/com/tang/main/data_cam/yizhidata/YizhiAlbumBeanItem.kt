/*
 * Holds a folder name, a count and a list of File items, and writes them to a Parcel. A 0/1
 * presence flag goes before the count and before the list, so a null in either field survives the
 * round trip.
 */
package com.tang.main.data_cam.yizhidata

import android.os.Parcel
import android.os.Parcelable

data class YizhiAlbumBeanItem(
    val count: Int? = null,
    val files: List<File>? = null,
    val folder: String? = null
) : Parcelable {
    /**
     * Mirrors writeToParcel. A 0 flag means null, otherwise the value follows. For example, count
     * 5 is stored as 1 then 5 and read back as 5.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else run {
            var n = parcel.readInt()
            val list = ArrayList<File?>(n)
            // Counts n down to zero, reading one parcelable per step. A stored size of 0 gives an
            // empty list, not null.
            while (n != 0) {
                list.add(parcel.readParcelable(YizhiAlbumBeanItem::class.java.classLoader))
                n -= 1
            }
            @Suppress("UNCHECKED_CAST")
            (list as List<File>)
        },
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (count == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(count)
        }
        if (files == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(files.size)
            files.forEach { parcel.writeParcelable(it, flags) }
        }
        parcel.writeString(folder)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<YizhiAlbumBeanItem> {
        override fun createFromParcel(parcel: Parcel): YizhiAlbumBeanItem {
            return YizhiAlbumBeanItem(parcel)
        }

        override fun newArray(size: Int): Array<YizhiAlbumBeanItem?> {
            return arrayOfNulls(size)
        }
    }
}
