/*
 * Carries a grant type, username and password as nullable strings that can be passed between
 * Android components through a Parcel; writeToParcel and the nested Creator must agree on field
 * order.
 */
package com.tang.user.data.form

import android.os.Parcel
import android.os.Parcelable

class OauthLoginForm(var grantType: String? = null, var username: String? = null, var password: String? = null) :
    Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(grantType)
        dest.writeString(username)
        dest.writeString(password)
    }

    class Creator : Parcelable.Creator<OauthLoginForm> {
        override fun createFromParcel(parcel: Parcel): OauthLoginForm {
            // Reads the three strings in the exact order writeToParcel wrote them.
            return OauthLoginForm(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<OauthLoginForm?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OauthLoginForm> = Creator()
    }
}
