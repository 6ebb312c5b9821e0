/*
 * Describes a size option by code, name and stock count. Gson maps these from JSON keys, and the
 * values are written to a Parcel as a string, a string and an int.
 */
package com.rendarex.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Size(
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("stock")
    var stock: Int = 0
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(name)
        parcel.writeInt(stock)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Size> {
        override fun createFromParcel(parcel: Parcel): Size {
            // Values are read back in write order, and a null code or name stays null. Stock has
            // no range check, so any int, negative ones included, comes back as written.
            return Size(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Size?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
