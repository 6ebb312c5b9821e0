/*
 * Holds five nullable text fields and lets them pass between Android components as a Parcel,
 * writing and reading them back in one fixed order.
 */
package com.rendarex.data.client.model.v2.response

import android.os.Parcel
import android.os.Parcelable

data class UsefulInfo(
    var title: String?,
    var subtitle: String?,
    var imageUrl: String?,
    var iconUrl: String?,
    var url: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in createFromParcel exactly, because Parcel values
     * carry no names and swapping two lines silently swaps the fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeString(imageUrl)
        parcel.writeString(iconUrl)
        parcel.writeString(url)
    }

    companion object CREATOR : Parcelable.Creator<UsefulInfo> {
        override fun createFromParcel(parcel: Parcel): UsefulInfo {
            val title = parcel.readString()
            val subtitle = parcel.readString()
            val imageUrl = parcel.readString()
            val iconUrl = parcel.readString()
            val url = parcel.readString()

            return UsefulInfo(title, subtitle, imageUrl, iconUrl, url)
        }

        override fun newArray(size: Int): Array<UsefulInfo?> {
            return arrayOfNulls(size)
        }
    }
}
