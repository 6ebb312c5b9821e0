/*
 * Holds a user's identity and contact fields parsed by Gson and passes them between components as
 * a Parcelable; @Keep stops code shrinking from removing or renaming the class. The six strings
 * are written and read back in the same fixed order.
 */
package com.rendarex.data.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UserProfile(
    @field:SerializedName("user_id") var userId: String? = null,
    @field:SerializedName("user_name") var fullName: String? = null,
    @field:SerializedName("user_firstname") var firstName: String? = null,
    @field:SerializedName("user_lastname") var lastName: String? = null,
    @field:SerializedName("user_email") var email: String? = null,
    @field:SerializedName("user_phone") var phone: String? = null
) : Parcelable {

    /**
     * Builds a profile with only userId set; every other field keeps its null default from this().
     */
    constructor(anonymousId: String?) : this() {
        userId = anonymousId
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(userId)
            writeString(fullName)
            writeString(firstName)
            writeString(lastName)
            writeString(email)
            writeString(phone)
        }
    }

    class Creator : Parcelable.Creator<UserProfile> {
        /**
         * Arguments map to constructor parameters by position, matching the write order in
         * writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel) = UserProfile(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<UserProfile?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserProfile> = Creator()
    }
}
