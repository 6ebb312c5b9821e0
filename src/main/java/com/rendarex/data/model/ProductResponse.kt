/*
 * Carries one page of product results and flattens it into a Parcel and back. writeToParcel and
 * Creator.createFromParcel keep one field order: total, next, previous, nextPage and previousPage
 * each behind a presence flag, meta, then an item count followed by each Product. CREATOR exposes
 * the Creator as the static field that Parcelable lookup needs.
 */
package com.rendarex.data.model

import android.os.Parcel
import android.os.Parcelable
import com.rendarex.data.client.model.product.Product

/**
 * This class represents the response from the API when requesting products. Products are contained
 * in [items]. The next and previous pages are held in [next] and [previous] as [String]s, and in
 * [nextPage] and [previousPage] as [Int]s.
 */
data class ProductResponse(
    val total: Int,
    val next: String?,
    val previous: String?,
    val nextPage: Int?,
    val previousPage: Int?,
    val meta: String?,
    val items: List<Product>
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, f: Int) {
        parcel.writeInt(total)
        parcel.writeString(next)
        parcel.writeString(previous)
        // A 1 or 0 flag comes before the page so null can be told apart from any Int. For example,
        // nextPage = 3 writes 1 then 3, while null writes only 0.
        if (nextPage != null) {
            parcel.writeInt(1)
            parcel.writeInt(nextPage)
        } else {
            parcel.writeInt(0)
        }
        if (previousPage != null) {
            parcel.writeInt(1)
            parcel.writeInt(previousPage)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(meta)
        // The count goes first so the reader knows how many Products follow. An empty list writes
        // just 0.
        parcel.writeInt(items.size)
        for (product in items) {
            product.writeToParcel(parcel, 0)
        }
    }

    class Creator : Parcelable.Creator<ProductResponse> {

        override fun createFromParcel(parcel: Parcel): ProductResponse {
            val total: Int = parcel.readInt()
            val next: String? = parcel.readString()
            val previous: String? = parcel.readString()

            // A nonzero flag means the next int is the page. A zero flag consumes nothing more and
            // gives null.
            val nextPage: Int? =
                if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else {
                    null
                }

            val previousPage: Int? =
                if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else {
                    null
                }

            val meta: String? = parcel.readString()
            val count: Int = parcel.readInt()

            // For a count of 0, repeat runs no times and the result holds an empty list.
            val items: MutableList<Product> = ArrayList(count)
            repeat(count) {
                // Each Product reads its own fields, so its reads have to stay in step with
                // Product.writeToParcel or meta-free later data would misalign.
                items.add(Product.CREATOR.createFromParcel(parcel))
            }

            return ProductResponse(total, next, previous, nextPage, previousPage, meta, items)
        }

        override fun newArray(i: Int): Array<ProductResponse?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
