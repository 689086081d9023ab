/*
 * Describes one piece of equipment with text fields, image references and an optional Int, and
 * copies itself through a Parcel. It uses a fixed field order that createFromParcel mirrors
 * position by position.
 */
package com.tang.main.data_dalvalin

import android.os.Parcel
import android.os.Parcelable

data class EquipmentBean(

    var description: String ?= null,
    var image: String ?= null,
    var name: String ?= null,
    var unionCode: String ?= null,
    var imageMipmap: Int ?= null,
    var localImage: String ?= null,
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(description)
        dest.writeString(image)
        dest.writeString(name)
        dest.writeString(unionCode)
        // presence marker followed by the value, matching createFromParcel
        val imageMipmap = this.imageMipmap
        if (imageMipmap == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(imageMipmap)
        }
        dest.writeString(localImage)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<EquipmentBean> {
        override fun createFromParcel(parcel: Parcel): EquipmentBean {
            // The arguments follow the write order, so the imageMipmap marker and value sit
            // between unionCode and localImage here as well.
            return EquipmentBean(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<EquipmentBean?> {
            return arrayOfNulls(size)
        }
    }
}
