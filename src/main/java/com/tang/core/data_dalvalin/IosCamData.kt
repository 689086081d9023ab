/*
 * Holds a device record (identifiers, network details such as ssid, bssid, password and gateway,
 * version strings, last connection time, solution type and vehicle fields) and flattens it into a
 * Parcel for passing between Android components. Eleven strings come first, then the two nullable
 * numbers, each behind a presence int, then four more strings. The parcel constructor reads in
 * exactly this order, so a field added or moved on one side must be matched on the other.
 */
package com.tang.core.data_dalvalin

import android.os.Parcel
import android.os.Parcelable

class IosCamData(
    var deviceUid: String? = null,
    var name: String? = null,
    var ssid: String? = null,
    var bssid: String? = null,
    var password: String? = null,
    var gateway: String? = null,
    var model: String? = null,
    var brand: String? = null,
    var sp: String? = null,
    var firewareVersion: String? = null,
    var otaVersion: String? = null,
    var lastConnectTime: Long? = null,
    var solutionType: Int? = null,
    var logoPath: String? = null,
    var carMake: String? = null,
    var carModel: String? = null,
    var carYear: String? = null
) : Parcelable {
    /**
     * A presence int of 0 yields null without reading further. Any other value makes the following
     * long or int the field's value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deviceUid)
        parcel.writeString(name)
        parcel.writeString(ssid)
        parcel.writeString(bssid)
        parcel.writeString(password)
        parcel.writeString(gateway)
        parcel.writeString(model)
        parcel.writeString(brand)
        parcel.writeString(sp)
        parcel.writeString(firewareVersion)
        parcel.writeString(otaVersion)
        // A null time writes a single 0. A set time such as 5000 writes 1 and then 5000 as a long.
        if (lastConnectTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(lastConnectTime ?: 0)
        }
        // Uses the same scheme with the value written as an int, so a solutionType of 3 is written
        // as 1 then 3.
        if (solutionType == null) {
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(solutionType ?: 1)
        }

        // These strings follow the numeric fields, so a reader must consume both presence ints,
        // plus any values after them, before reaching logoPath.
        parcel.writeString(logoPath)
        parcel.writeString(carMake)
        parcel.writeString(carModel)
        parcel.writeString(carYear)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IosCamData> {
        override fun createFromParcel(parcel: Parcel): IosCamData {
            return IosCamData(parcel)
        }

        override fun newArray(size: Int): Array<IosCamData?> {
            return arrayOfNulls(size)
        }
    }

}
