/*
 * Collects every Cmd child written directly under Function, with no wrapper element, into a list
 * of strings, and parcels that list.
 */
package com.tang.core.data_cam

import android.os.Parcel
import android.os.Parcelable

import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "Function")
data class XmlCmdList(
    @field:ElementList(entry = "Cmd", inline = true)
    var cmds: MutableList<String>? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null list is written as a -1 length, which createStringArrayList turns back into null
        // rather than an empty list.
        dest.writeStringList(cmds)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<XmlCmdList> {
            override fun createFromParcel(parcel: Parcel): XmlCmdList {
                return XmlCmdList(parcel.createStringArrayList())
            }

            override fun newArray(size: Int): Array<XmlCmdList?> {
                return arrayOfNulls(size)
            }
        }
    }
}
