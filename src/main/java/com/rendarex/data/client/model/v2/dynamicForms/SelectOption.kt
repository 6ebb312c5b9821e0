/*
 * Represents one choice of a select-type field, with a display title, a value, an optional icon
 * URL and an optional active flag. It is parceled in a fixed order by position, and the nullable
 * Boolean takes an extra presence int.
 */
package com.rendarex.data.client.model.v2.dynamicForms

import android.os.Parcel
import android.os.Parcelable

class SelectOption(
    val title: String,
    val value: String,
    val iconUrl: String?,
    val isActive: Boolean?
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(value)
        dest.writeString(iconUrl)
        // The nullable Boolean takes one or two ints: null writes [0], true writes [1, 1] and
        // false writes [1, 0].
        if (isActive != null) {
            dest.writeInt(1)
            dest.writeInt(if (isActive) 1 else 0)
        } else {
            dest.writeInt(0)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SelectOption> {
            override fun createFromParcel(parcel: Parcel): SelectOption {
                return SelectOption(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),

                    parcel.readInt().let {
                        // The second int is read only when the presence flag is non-zero, which
                        // mirrors writeToParcel.
                        if (it != 0) {
                            parcel.readInt() != 0
                        } else {
                            null
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<SelectOption?> {
                return arrayOfNulls(size)
            }
        }
    }
}
