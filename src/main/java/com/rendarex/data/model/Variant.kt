/*
 * A product variant parsed by Gson with an integer stock count, passed between components as a
 * Parcelable. The parcel holds three strings followed by one int, and the Creator must read them
 * in that order with the matching types.
 */
package com.rendarex.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Variant(
    @SerializedName("color") var color: String? = null,
    @SerializedName("size") var size: String? = null,
    @SerializedName("style") var style: String? = null,
    @SerializedName("stock") var stock: Int = 0
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(color)
            writeString(size)
            writeString(style)
            // Stock must be read back with readInt, as the fourth value.
            writeInt(stock)
        }
    }

    class Creator : Parcelable.Creator<Variant> {
        override fun createFromParcel(source: Parcel) = Variant(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readInt()
        )

        override fun newArray(size: Int) = arrayOfNulls<Variant?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Variant> = Creator()
    }
}
