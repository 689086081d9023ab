/*
 * A country from the country list: its two-letter code and English name, both nullable. The class
 * is Parcelable by hand so it can travel between Android components. writeToParcel and Creator
 * must keep the same field order.
 */
package com.tang.user.view.country

import android.os.Parcel
import android.os.Parcelable

/**
 * 国家（res/raw/country.json 的一项）
 */
class Country(var two_letter: String? = null, var name_en: String? = null) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(two_letter)
        dest.writeString(name_en)
    }

    class Creator : Parcelable.Creator<Country> {
        override fun createFromParcel(parcel: Parcel): Country {
            // Reads back in the order writeToParcel wrote: two_letter first, then name_en.
            return Country(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<Country?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android's Parcel code looks
         * for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Country> = Creator()
    }
}
