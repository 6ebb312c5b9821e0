/*
 * Describes a form with an id, an optional image URL, a completion button URL, three flags,
 * optional translations and optional fields, and copies it through an Android Parcel. The Parcel
 * constructor must read exactly what writeToParcel writes, in the same order. Scalars come first,
 * with booleans stored as ints. Then each nullable list follows as a presence flag and a size,
 * with each item written by its own writeToParcel and read back through its CREATOR.
 */
package com.rendarex.data.client.model.v2.dynamicForms

import android.os.Parcel
import android.os.Parcelable
import com.rendarex.data.client.model.HasTranslation
import java.util.ArrayList

data class DynamicForm(
    val id: Int,
    val imageUrl: String? = null,
    val completionButtonUrl: String,
    val showCompletionDate: Boolean = false,
    val allowUpdate: Boolean = true,
    val refreshOnSuccess: Boolean = true,
    override val translations: List<DynamicFormTranslation>?,
    val fields: List<Field>? = null
) : Parcelable, HasTranslation<DynamicFormTranslation> {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        // Each list is written as a presence flag, then its size, then its items
        if (parcel.readInt() != 0) parcel.readInt().let { count ->
            ArrayList<DynamicFormTranslation>(count).apply {
                repeat(count) {
                    add(
                        DynamicFormTranslation.CREATOR.createFromParcel(parcel)
                    )
                }
            }
        } else null,
        if (parcel.readInt() != 0) parcel.readInt().let { count ->
            ArrayList<Field>(count).apply {
                repeat(count) {
                    add(Field.CREATOR.createFromParcel(parcel))
                }
            }
        } else null
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(imageUrl)
        parcel.writeString(completionButtonUrl)
        // Booleans go out as 1 or 0, and the constructor treats any non-zero int as true.
        parcel.writeInt(if (showCompletionDate) 1 else 0)
        parcel.writeInt(if (allowUpdate) 1 else 0)
        parcel.writeInt(if (refreshOnSuccess) 1 else 0)
        // A null list writes only the flag 0, so the reader never reads a size. An empty list
        // writes 1 and then 0, and it reads back as an empty list, not as null.
        translations?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
                it.writeToParcel(parcel, 0)
            }
        } ?: kotlin.run {
            parcel.writeInt(0)
        }

        fields?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
                it.writeToParcel(parcel, 0)
            }
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DynamicForm> {
        override fun createFromParcel(parcel: Parcel): DynamicForm {
            return DynamicForm(parcel)
        }

        override fun newArray(size: Int): Array<DynamicForm?> {
            return arrayOfNulls(size)
        }
    }
}
