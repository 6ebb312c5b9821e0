/*
 * Parcelable postal address. writeToParcel writes the id, then eight nullable strings in
 * declaration order, and CREATOR reads them back in that order through the primary constructor.
 * The two sequences must stay in step: adding, removing or reordering a field on one side only
 * shifts every later value.
 */
package com.rendarex.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Postal address that a basket is delivered to.
 */
data class Address(
    val id: Int = 0,
    val firstName: String? = null,
    val lastName: String? = null,
    val line1: String? = null,
    val line2: String? = null,
    val city: String? = null,
    val postcode: String? = null,
    val country: String? = null,
    val phone: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(line1)
        parcel.writeString(line2)
        parcel.writeString(city)
        parcel.writeString(postcode)
        parcel.writeString(country)
        parcel.writeString(phone)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Address> {
            // The arguments are positional, so the nth readString fills the nth string parameter:
            // firstName, lastName, line1, line2, city, postcode, country, phone.
            override fun createFromParcel(parcel: Parcel) = Address(
                parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<Address>(size)
        }
    }
}
