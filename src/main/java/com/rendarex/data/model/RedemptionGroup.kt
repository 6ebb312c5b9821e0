/*
 * Holds a redemption group's id, pin prefix and title. Gson fills these fields from the JSON keys
 * in SerializedName, and the values cross a Parcel as an int followed by two strings.
 */
package com.rendarex.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, 0 or null, so Kotlin also generates a no-argument constructor.
 */
data class RedemptionGroup(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("pin_prefix")
    var pinPrefix: String? = null,
    @SerializedName("title")
    var title: String? = null,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(pinPrefix)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<RedemptionGroup> {

        /**
         * Arguments are read by position in the order writeToParcel wrote them. Null strings pass
         * through unchanged.
         */
        override fun createFromParcel(parcel: Parcel): RedemptionGroup {
            return RedemptionGroup(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<RedemptionGroup?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
