/*
 * Carries one language's texts for a dynamic form and round-trips them through an Android Parcel.
 * It supplies the language that Translation requires and is the item type of DynamicForm's
 * translations list. Only language and submitButtonTitle are required; the other texts may be
 * null.
 */
package com.rendarex.data.client.model.v2.dynamicForms

import android.os.Parcel
import android.os.Parcelable
import com.rendarex.data.client.model.Translation

data class DynamicFormTranslation(
    val id: Int,
    override val language: String,
    val title: String?,
    val description: String?,
    val submitButtonTitle: String,
    val skipButtonTitle: String?,
    val completionButtonTitle: String?,
    val completionTitle: String?,
    val completionDescription: String?
) :
    Parcelable, Translation {
    /**
     * Mirrors writeToParcel field by field. A null in the language or submitButtonTitle slot fails
     * its !! check with a NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * The nullable strings are written directly, because Parcel.writeString accepts null and
     * readString returns it in the matching slot.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(language)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(submitButtonTitle)
        parcel.writeString(skipButtonTitle)
        parcel.writeString(completionButtonTitle)
        parcel.writeString(completionTitle)
        parcel.writeString(completionDescription)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DynamicFormTranslation> {
        override fun createFromParcel(parcel: Parcel): DynamicFormTranslation {
            return DynamicFormTranslation(parcel)
        }

        override fun newArray(size: Int): Array<DynamicFormTranslation?> {
            return arrayOfNulls(size)
        }
    }
}
