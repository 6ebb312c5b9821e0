/*
 * Holds one page of category results, with fields mapped from JSON through Gson names, and passes
 * it between Android components as a Parcelable. writeToParcel writes the scalar fields, then an
 * item count, then each item's own record. createFromParcel reads them back in that same order, so
 * the two methods must change together.
 */
package com.rendarex.data.client.model.product

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class FulfilmentPointCategoryResponse(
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
    val items: List<FulfilmentPointCategory>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(total)
        parcel.writeString(next)
        parcel.writeString(previous)
        parcel.writeInt(nextPage)
        parcel.writeString(previousPage)
        parcel.writeString(meta)
        parcel.writeInt(items.size)
        // Each item writes its record in place after the count, so the reader knows how many item
        // records follow.
        items.forEach { it.writeToParcel(parcel, 0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FulfilmentPointCategoryResponse> {
        override fun createFromParcel(parcel: Parcel): FulfilmentPointCategoryResponse {
            return FulfilmentPointCategoryResponse(
                parcel.readInt(),
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readInt(),
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                ArrayList<FulfilmentPointCategory>().apply {
                    // The count is read first. For 3 items the loop runs 3 times, and a count of 0
                    // gives an empty list.
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                        add(FulfilmentPointCategory.CREATOR.createFromParcel(parcel))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<FulfilmentPointCategoryResponse?> {
            return arrayOfNulls(size)
        }
    }

}
