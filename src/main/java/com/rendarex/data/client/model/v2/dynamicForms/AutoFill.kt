/*
 * Holds a non-null type and field string pair and moves it through an Android Parcel, writing and
 * reading both strings in the same order.
 */
package com.rendarex.data.client.model.v2.dynamicForms

import android.os.Parcel
import android.os.Parcelable

data class AutoFill(
    val type: String,
    val field: String
) : Parcelable {
    /**
     * Reads in the order writeToParcel writes; a null in either slot fails the !! check.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(field)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AutoFill> {
        override fun createFromParcel(parcel: Parcel): AutoFill {
            return AutoFill(parcel)
        }

        override fun newArray(size: Int): Array<AutoFill?> {
            return arrayOfNulls(size)
        }
    }
}
