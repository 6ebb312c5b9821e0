/*
 * Records a user's answer to one form key, with an optional value and a flag that marks
 * radio-option answers. It round-trips through an Android Parcel in key, value, flag order.
 */
package com.rendarex.data.client.model.v2.dynamicForms

import android.os.Parcel
import android.os.Parcelable

data class DynamicFormUserInput(
    val key: String,
    val value: String?,
    val isRadioOption: Boolean = false
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt() != 0
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(value)
        // The flag is stored as 1 or 0, and the constructor reads any non-zero int back as true.
        parcel.writeInt(if (isRadioOption) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DynamicFormUserInput> {
        override fun createFromParcel(parcel: Parcel): DynamicFormUserInput {
            return DynamicFormUserInput(parcel)
        }

        override fun newArray(size: Int): Array<DynamicFormUserInput?> {
            return arrayOfNulls(size)
        }
    }
}
