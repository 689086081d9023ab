/*
 * Bundles login settings into a Parcel: a nullable forceLogin flag, a nested ThirdLoginBean and a
 * skipVerifyEmail flag. The nullable Boolean needs an extra int to tell null apart from false.
 */
package com.tang.core.data_dalvalin

import android.os.Parcel
import android.os.Parcelable

data class AppConfigBean(
    val forceLogin: Boolean? = null,
    val thirdLogin: ThirdLoginBean? = null,
    val skipVerifyEmail: Boolean = false
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
        parcel.readParcelable(AppConfigBean::class.java.classLoader),
        parcel.readInt() != 0
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A presence flag precedes the value; null writes only the flag
        if (forceLogin == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (forceLogin) 1 else 0)
        }
        // The constructor reads this back with readParcelable using this class's class loader, so
        // it must stay between the forceLogin ints and the skipVerifyEmail int.
        parcel.writeParcelable(thirdLogin, flags)
        parcel.writeInt(if (skipVerifyEmail) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AppConfigBean> {
        override fun createFromParcel(parcel: Parcel): AppConfigBean {
            return AppConfigBean(parcel)
        }

        override fun newArray(size: Int): Array<AppConfigBean?> {
            return arrayOfNulls(size)
        }
    }

}
