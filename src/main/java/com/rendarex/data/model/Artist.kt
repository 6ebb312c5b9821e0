/*
 * Parcelable artist. writeToParcel writes an int id, then title, description and imageUrl as
 * nullable strings, and CREATOR reads them back in the same order.
 */
package com.rendarex.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * An artist playing at an event.
 */
data class Artist(
    val id: Int = 0,
    val title: String? = null,
    val description: String? = null,
    val imageUrl: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(imageUrl)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Artist> {
            // This depends on the write order. If one side is reordered, a value lands in the
            // wrong property without any error.
            override fun createFromParcel(parcel: Parcel) =
                Artist(parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString())

            override fun newArray(size: Int) = arrayOfNulls<Artist>(size)
        }
    }
}
