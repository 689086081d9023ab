/*
 * Wraps a list of WarrantyForm entries and passes it between Android components as a Parcelable.
 * writeToParcel writes a null flag, the count and each form, and Creator.createFromParcel reads
 * them back in that order.
 */
package com.tang.main.data_dalvalin

import android.os.Parcel
import android.os.Parcelable

import com.tang.main.data_dalvalin.form.WarrantyForm

/**
 * The property is a var with no SerializedName, so Gson uses the key "list" and the list can be
 * replaced after construction.
 */
data class WarrantyBean(
    var list: List<WarrantyForm>? = null
): Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val list = list
        // A leading 0/1 flag marks whether the list is null
        if (list == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(list.size)
            for (form in list) {
                dest.writeParcelable(form, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<WarrantyBean> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): WarrantyBean {
            val list: ArrayList<WarrantyForm?>?
            if (parcel.readInt() == 0) {
                list = null
            } else {
                val size = parcel.readInt()
                // The ArrayList is pre-sized to the written count; a null list was written as a
                // single 0 and never reaches this line.
                list = ArrayList(size)
                for (i in 0 until size) {
                    list.add(parcel.readParcelable(WarrantyBean::class.java.classLoader))
                }
            }
            return WarrantyBean(list as List<WarrantyForm>?)
        }

        override fun newArray(size: Int): Array<WarrantyBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WarrantyBean> = Creator()
    }
}
