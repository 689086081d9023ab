/*
 * Parses a Function element whose Cmd, Status and List children are all required, so a reply
 * without List fails to parse. The parsed result is carried between components as a Parcelable,
 * with strings first and the list last.
 */
package com.tang.core.data_cam

import android.os.Parcel
import android.os.Parcelable
import com.jalnovia.lib.protocol.bean.nvt.MMOptionList

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "Function")
data class XmlBaseMMCardData(
    @field:Element(name = "Cmd")
    var cmd: String? = null,
    @field:Element(name = "Status")
    var status: String? = null,
    @field:Element(name = "List")
    var mmOptionList: MMOptionList? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(cmd)
        dest.writeString(status)
        // writeParcelable also records the list's class name, and a null list is written as a null
        // marker that readParcelable returns as null.
        dest.writeParcelable(mmOptionList, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<XmlBaseMMCardData> {
            override fun createFromParcel(parcel: Parcel): XmlBaseMMCardData {
                return XmlBaseMMCardData(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readParcelable(XmlBaseMMCardData::class.java.classLoader)
                )
            }

            override fun newArray(size: Int): Array<XmlBaseMMCardData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
