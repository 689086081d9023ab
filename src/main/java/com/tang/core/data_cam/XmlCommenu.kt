/*
 * Parses a camera element in the given namespace into an optional version and any number of menu
 * entries placed directly under it, and passes that tree between components as a Parcelable.
 * writeToParcel and createFromParcel share a hand-written layout: the version, a presence flag,
 * then the count and each Menu as its own parcelable.
 */
package com.tang.core.data_cam

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Namespace(reference = "urn:schemas-ait-dvr:device-1-0")
@Root(name = "camera")
data class XmlCommenu(
    @field:Element(name = "version", required = false)
    var version: String? = null,
    @field:ElementList(entry = "menu", inline = true, required = false)
    var menus: MutableList<Menu>? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(version)
        // 0 marks a null list; otherwise 1, the size and each element follow
        val menus = this.menus
        if (menus == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(menus.size)
            for (menu in menus) {
                dest.writeParcelable(menu, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<XmlCommenu> {
            // Reads in write order. Two menus come back as 1, then 2, then two parcelables. An
            // empty list is written as 1, 0 and comes back empty, and only a 0 flag gives null.
            override fun createFromParcel(parcel: Parcel): XmlCommenu {
                val version = parcel.readString()
                val menus: MutableList<Menu>?
                if (parcel.readInt() == 0) {
                    menus = null
                } else {
                    val size = parcel.readInt()
                    // The list is typed with nullable entries because readParcelable returns a
                    // nullable value, and the cast below gives it the declared element type.
                    val list = ArrayList<Menu?>(size)
                    for (i in 0 until size) {
                        list.add(parcel.readParcelable(XmlCommenu::class.java.classLoader))
                    }
                    @Suppress("UNCHECKED_CAST")
                    menus = list as MutableList<Menu>
                }
                return XmlCommenu(
                    version,
                    menus
                )
            }

            override fun newArray(size: Int): Array<XmlCommenu?> {
                return arrayOfNulls(size)
            }
        }
    }
}
