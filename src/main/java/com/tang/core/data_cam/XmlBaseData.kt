/*
 * Maps a Function XML element with Simple XML into nine nullable strings, and lets the result move
 * between Android components as a Parcelable. Cmd and Status must be present when parsing. The
 * other seven elements may be absent and then stay null. writeToParcel and CREATOR share one
 * positional layout, so the field order must stay the same in both.
 */
package com.tang.core.data_cam

import android.os.Parcel
import android.os.Parcelable

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "Function")
data class XmlBaseData(
    @field:Element(name = "Cmd")
    var cmd: String? = null,
    @field:Element(name = "Status")
    var status: String? = null,
    @field:Element(name = "String", required = false)
    var string: String? = null,
    @field:Element(name = "Value", required = false)
    var value: String? = null,
    @field:Element(name = "Chip", required = false)
    var Chip: String? = null,
    @field:Element(name = "Model", required = false)
    var Model: String? = null,
    @field:Element(name = "Brand", required = false)
    var Brand: String? = null,
    @field:Element(name = "Front", required = false)
    var Front: String? = null,
    @field:Element(name = "Rear", required = false)
    var Rear: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Writes the nine strings in constructor order. If a field is reordered or added, change it
     * here and in createFromParcel together, or values land in the wrong properties.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(cmd)
        dest.writeString(status)
        dest.writeString(string)
        dest.writeString(value)
        dest.writeString(Chip)
        dest.writeString(Model)
        dest.writeString(Brand)
        dest.writeString(Front)
        dest.writeString(Rear)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<XmlBaseData> {
            override fun createFromParcel(parcel: Parcel): XmlBaseData {
                return XmlBaseData(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<XmlBaseData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
