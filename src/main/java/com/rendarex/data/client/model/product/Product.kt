/*
 * Product and its nested parts are flattened into an Android Parcel by writeToParcel and rebuilt
 * by the Parcel constructor, which CREATOR calls. A Parcel carries no field names, so the
 * constructor must read exactly what writeToParcel writes, in the same order. Each nullable value
 * is preceded by an int presence flag, and each list by its size. Elements are written and read by
 * their own types' parceling code.
 */
package com.rendarex.data.client.model.product

import android.os.Parcel
import android.os.Parcelable
import com.rendarex.data.client.model.HasTranslation
import com.rendarex.data.client.model.v2.response.GenericContent

/**
 * Product which can be shopped, delivered as a kind of GenericContent
 */
data class Product(
    val id: Int,
    val externalId: String?,
    val status: String?,
    val holdingTime: Int?,

    val images: List<ProductImage>?,

    override val translations: List<ProductTranslation>,

    val fulfilmentPoints: List<FulfilmentPoint>?,

    val categories: List<ProductCategory>?,

    val variants: List<ProductVariant>?,

    val modifierLists: List<ProductModifierList>?

) : GenericContent(), Parcelable, HasTranslation<ProductTranslation> {
    /**
     * Fields are read in write order, and each optional value first consumes its flag. Only a
     * nonzero flag leads to reading the value, so a null holdingTime uses up one int and the next
     * flag follows directly.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) {
            // A flag of 1 followed by a size of 0 gives an empty list rather than null, so an
            // empty image list and a missing one come back as different values.
            mutableListOf<ProductImage>().apply {
                var imageCount = parcel.readInt()
                while (imageCount != 0) {
                    add(ProductImage.createFromParcel(parcel))
                    imageCount--
                }
            }
        } else null,
        mutableListOf<ProductTranslation>().apply {
            // translations is never null, so its size has no presence flag in front of it,
            // matching the writer.
            var translationCount = parcel.readInt()
            while (translationCount != 0) {
                add(ProductTranslation.CREATOR.createFromParcel(parcel))
                translationCount--
            }
        },
        if (parcel.readInt() != 0) {
            mutableListOf<FulfilmentPoint>().apply {
                var locationCount = parcel.readInt()
                while (locationCount != 0) {
                    add(FulfilmentPoint.CREATOR.createFromParcel(parcel))
                    locationCount--
                }
            }
        } else null,
        if (parcel.readInt() != 0) {
            mutableListOf<ProductCategory>().apply {
                var categoryCount = parcel.readInt()
                while (categoryCount != 0) {
                    add(ProductCategory.createFromParcel(parcel))
                    categoryCount--
                }
            }
        } else null,
        if (parcel.readInt() != 0) {
            mutableListOf<ProductVariant>().apply {
                var variantCount = parcel.readInt()
                while (variantCount != 0) {
                    add(ProductVariant.createFromParcel(parcel))
                    variantCount--
                }
            }
        } else null,
        if (parcel.readInt() != 0) {
            mutableListOf<ProductModifierList>().apply {
                var modifierListCount = parcel.readInt()
                while (modifierListCount != 0) {
                    add(ProductModifierList.CREATOR.createFromParcel(parcel))
                    modifierListCount--
                }
            }
        } else null
    )

    /**
     * The outer flags value is not passed on; every element is written with 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(externalId)
        parcel.writeString(status)

        // Example: holdingTime 30 writes 1 then 30, while null writes a single 0, which the
        // constructor turns back into null.
        if (holdingTime != null) {
            parcel.writeInt(1)
            parcel.writeInt(holdingTime)
        } else {
            parcel.writeInt(0)
        }

        // Example: two images write 1, then 2, then two image records; null writes only 0.
        if (images != null) {
            parcel.writeInt(1)
            parcel.writeInt(images.size)
            images.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }

        parcel.writeInt(translations.size)
        translations.forEach {
            it.writeToParcel(parcel, 0)
        }

        if (fulfilmentPoints != null) {
            parcel.writeInt(1)
            parcel.writeInt(fulfilmentPoints.size)
            fulfilmentPoints.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }

        if (categories != null) {
            parcel.writeInt(1)
            parcel.writeInt(categories.size)
            categories.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }

        if (variants != null) {
            parcel.writeInt(1)
            parcel.writeInt(variants.size)
            variants.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }

        // Modifier lists are written last, so the constructor must read them last as well.
        if (modifierLists != null) {
            parcel.writeInt(1)
            parcel.writeInt(modifierLists.size)
            modifierLists.forEach{
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * Returning 0 declares that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android uses to
     * rebuild Product from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Product> {
        override fun createFromParcel(parcel: Parcel): Product {
            return Product(parcel)
        }

        /**
         * Supplies the typed, null-filled array Android requests when unparceling arrays of
         * Product.
         */
        override fun newArray(size: Int): Array<Product?> {
            return arrayOfNulls(size)
        }
    }
}
