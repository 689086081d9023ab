/*
 * Holds two string lists and a name as an immutable Parcelable. writeToParcel and the parcel
 * constructor share one fixed field order: index, items, name. Any added field must go in the same
 * place in both.
 */
package com.tang.core.data_cam.yizhidata

import android.os.Parcel
import android.os.Parcelable

data class MenuListBean(
    val index: List<String>? = null,
    val items: List<String>? = null,
    val name: String? = null
) : Parcelable {
    /**
     * Both lists are read by position, so swapping index and items here would silently swap their
     * contents.
     */
    constructor(parcel: Parcel) : this(
        parcel.createStringArrayList(),
        parcel.createStringArrayList(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(index)
        parcel.writeStringList(items)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MenuListBean> {
        override fun createFromParcel(parcel: Parcel): MenuListBean {
            return MenuListBean(parcel)
        }

        override fun newArray(size: Int): Array<MenuListBean?> {
            return arrayOfNulls(size)
        }
    }

}
