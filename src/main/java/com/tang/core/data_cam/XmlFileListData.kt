/*
 * Parses a LIST element into an optional list of AllFile entries placed directly under it, and
 * parcels the result. strict is off, so any other children are ignored. A LIST with no entries
 * leaves items null. The parcel layout is a presence flag, then the count and each entry, and
 * createFromParcel must read them in that order.
 */
package com.tang.core.data_cam

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "LIST", strict = false)
data class XmlFileListData(
    @field:ElementList(inline = true, required = false, name = "ALLFile")
    var items: MutableList<AllFile>? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // 0 marks a null list; otherwise 1, the size and each element follow
        val items = this.items
        if (items == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(items.size)
            for (item in items) {
                dest.writeParcelable(item, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<XmlFileListData> {
            // Reads the flag first, and a 0 gives null. Otherwise the count sizes the list, so
            // three files written as 1, 3 and three parcelables come back as three entries.
            override fun createFromParcel(parcel: Parcel): XmlFileListData {
                val items: MutableList<AllFile>?
                if (parcel.readInt() == 0) {
                    items = null
                } else {
                    val size = parcel.readInt()
                    val list = ArrayList<AllFile?>(size)
                    for (i in 0 until size) {
                        list.add(parcel.readParcelable(XmlFileListData::class.java.classLoader))
                    }
                    @Suppress("UNCHECKED_CAST")
                    items = list as MutableList<AllFile>
                }
                return XmlFileListData(
                    items
                )
            }


            override fun newArray(size: Int): Array<XmlFileListData?> {
                return arrayOfNulls(size)
            }
        }
    }

}
