/*
 * Holds the texts of a form field for one language: label, placeholder and validation error
 * message, each of which may be null. It is parceled as an id followed by four strings. CREATOR
 * reads them back by position, so both methods must keep the same order.
 */
package com.rendarex.data.client.model.v2.dynamicForms

import android.os.Parcel
import android.os.Parcelable
import com.rendarex.data.client.model.Translation

class FieldTranslation(
    val id: Int,
    override val language: String,
    val label: String?,
    val placeholder: String?,
    val validationError: String?
) : Parcelable, Translation {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(language)
        dest.writeString(label)
        dest.writeString(placeholder)
        dest.writeString(validationError)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FieldTranslation> {
            override fun createFromParcel(parcel: Parcel): FieldTranslation {
                return FieldTranslation(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<FieldTranslation?> {
                return arrayOfNulls(size)
            }
        }
    }
}
