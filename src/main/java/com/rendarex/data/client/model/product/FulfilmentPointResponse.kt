/*
 * Wraps one page of fulfilment point results, mapped from JSON through Gson field names, and
 * carries it across Android components as a Parcelable. The write and read sides mirror each other
 * field by field: six scalars, then the item count, then one record per item. Reordering either
 * side corrupts every later read.
 */
package com.rendarex.data.client.model.product

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class FulfilmentPointResponse(
    @SerializedName("total")
    val total: Int,
    @SerializedName("next")
    val next: String,
    @SerializedName("previous")
    val previous: String,
    @SerializedName("nextPage")
    val nextPage: Int,
    @SerializedName("previousPage")
    val previousPage: String,
    @SerializedName("meta")
    val meta: String,
    @SerializedName("items")
    val items: List<FulfilmentPoint>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(total)
        parcel.writeString(next)
        parcel.writeString(previous)
        parcel.writeInt(nextPage)
        parcel.writeString(previousPage)
        parcel.writeString(meta)
        parcel.writeInt(items.size)
        items.forEach { it.writeToParcel(parcel, 0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FulfilmentPointResponse> {
        override fun createFromParcel(parcel: Parcel): FulfilmentPointResponse {
            return FulfilmentPointResponse(
                parcel.readInt(),
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readInt(),
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                ArrayList<FulfilmentPoint>().apply {
                    // This reads the count written before the items. For 2 items it calls the item
                    // creator twice, and each call consumes one record.
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                        add(FulfilmentPoint.CREATOR.createFromParcel(parcel))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<FulfilmentPointResponse?> {
            return arrayOfNulls(size)
        }
    }
}
