/*
 * Holds sign-up fields that Gson serializes under camelCase keys and that travel through a Parcel.
 * writeToParcel and Creator.createFromParcel use the same sequence of values, so any added or
 * reordered field must change both.
 */
package com.tang.user.data.form

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RegisterForm(
    @SerializedName("confirmPassword")
    var confirm_password: String? = null,
    var country: String? = null,
    var email: String? = null,
    @SerializedName("firstName")
    var first_name: String? = null,
    @SerializedName("isPrivacy")
    var is_privacy: Int? = null,
    @SerializedName("isPush")
    var is_push: Int? = null,
    @SerializedName("lastName")
    var last_name: String? = null,
    var password: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(confirm_password)
        dest.writeString(country)
        dest.writeString(email)
        dest.writeString(first_name)
        // Nullable ints are written as a presence flag followed by the value: null writes just 0,
        // while is_privacy = 1 writes 1 then 1.
        if (is_privacy == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeInt(is_privacy!!)
        }
        if (is_push == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeInt(is_push!!)
        }

        dest.writeString(last_name)
        dest.writeString(password)
    }

    class Creator : Parcelable.Creator<RegisterForm> {
        override fun createFromParcel(parcel: Parcel): RegisterForm {
            // Kotlin evaluates arguments left to right, so each nullable int reads its flag first
            // and reads the value only when the flag is non-zero, matching the layout written
            // above.
            return RegisterForm(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString())
        }

        override fun newArray(size: Int): Array<RegisterForm?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RegisterForm> = Creator()
    }
}
