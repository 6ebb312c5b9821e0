/*
 * Holds one ticket as parsed by Gson from JSON, including preformatted start-date parts, and lets
 * it travel between Android components as a Parcelable. writeToParcel writes all eight nullable
 * strings in constructor order, and Creator.createFromParcel reads them back by position into the
 * primary constructor, so the two sequences must stay aligned. The framework rebuilds instances
 * through the static CREATOR field.
 */
package com.rendarex.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Ticket(
        @field:SerializedName("title") val title: String? = null,
        @field:SerializedName("start_date") val startDate: String? = null,
        @field:SerializedName("end_date") val endDate: String? = null,
        @field:SerializedName("redeem_code") val redeemCode: String? = null,
        // fields for display of start date
        @field:SerializedName("start_date_tx_week") val startDateDay: String? = null,
        @field:SerializedName("start_date_tx_date") val startDateDate: String? = null,
        @field:SerializedName("start_date_tx_month") val startDateMonth: String? = null,
        @field:SerializedName("start_date_tx_time") val startDateTime: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Every field is a string, so a reordered write would not fail; it would silently swap values
     * on the read side.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(startDate)
        dest.writeString(endDate)
        dest.writeString(redeemCode)
        dest.writeString(startDateDay)
        dest.writeString(startDateDate)
        dest.writeString(startDateMonth)
        dest.writeString(startDateTime)
    }

    class Creator : Parcelable.Creator<Ticket> {
        override fun createFromParcel(parcel: Parcel) =
                Ticket(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()
                )

        override fun newArray(p0: Int) = arrayOfNulls<Ticket>(p0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Ticket> = Creator()
    }
}
