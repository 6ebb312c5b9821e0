/*
 * Holds an offer image URL mapped from the JSON key "url", and parcels it as one string.
 */
package com.rendarex.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class OfferImage(
    @SerializedName("url")
    var url: String
) : Parcelable {

    /**
     * Only the url is written, so the parcel payload is exactly one string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OfferImage> = object : Parcelable.Creator<OfferImage> {

            // The !! operator throws if the parcel held a null string, so url is never null after
            // reading.
            override fun createFromParcel(parcel: Parcel): OfferImage {
                return OfferImage(
                    url = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<OfferImage?> {
                return arrayOfNulls(size)
            }
        }
    }
}
