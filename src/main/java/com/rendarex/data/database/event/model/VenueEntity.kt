/*
 * Carries a venue's text, image URLs, coordinate strings (centre plus north-west and south-east
 * corners), city and two nested lists, and copies it through an Android Parcel by hand.
 * writeToParcel writes the fields in a fixed order, with presence flags for the nullable Boolean
 * and the lists. CREATOR.createFromParcel reads them back in exactly that order, so any field
 * added or moved must change in both methods together.
 */
package com.rendarex.data.database.event.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class VenueEntity(
    val id: Int = 0,
    val isDefault: Boolean? = false,
    val name: String? = "",
    val label: String? = "",
    val description: String? = "",
    val imageUrl: String? = "",
    val cornerIconUrl: String? = "",
    val mapImageUrl: String? = "",
    val geoLat: String? = "",
    val geoLong: String? = "",
    val geoLatNorthWest: String? = "",
    val geoLongNorthWest: String? = "",
    val geoLatSouthEast: String? = "",
    val geoLongSouthEast: String? = "",
    val city: String? = "",
    val usefulInfo: List<UsefulInfoEntity>? = emptyList(),
    val socialMedia: List<SocialMediaEntity>? = emptyList()
) : Parcelable {

    /**
     * The order of writes below is the wire format that createFromParcel depends on.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // A nullable Boolean becomes a presence int and then a value: true writes 1,1, false
        // writes 1,0, and null writes a single 0.
        if (isDefault != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isDefault) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        // Strings need no flag because writeString records null itself and readString returns it
        // as null.
        parcel.writeString(name)
        parcel.writeString(label)
        parcel.writeString(description)
        parcel.writeString(imageUrl)
        parcel.writeString(cornerIconUrl)
        parcel.writeString(mapImageUrl)
        parcel.writeString(geoLat)
        parcel.writeString(geoLong)
        parcel.writeString(geoLatNorthWest)
        parcel.writeString(geoLongNorthWest)
        parcel.writeString(geoLatSouthEast)
        parcel.writeString(geoLongSouthEast)
        parcel.writeString(city)
        // Lists are written as a flag, a count, then each element inline. Two entries give 1, 2,
        // then the fields of each; an empty list gives 1, 0, which stays distinct from null's
        // single 0.
        if (usefulInfo != null) {
            parcel.writeInt(1)
            parcel.writeInt(usefulInfo.size)
            usefulInfo.forEach {
                // Elements write their fields straight into this parcel with no class name, so the
                // reader must already know the element type.
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }

        if (socialMedia != null) {
            parcel.writeInt(1)
            parcel.writeInt(socialMedia.size)
            socialMedia.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VenueEntity> {
        override fun createFromParcel(parcel: Parcel): VenueEntity {
            val id = parcel.readInt()
            // The second int is read only when the flag is nonzero, matching the write side.
            val isDefault = if (parcel.readInt() != 0) {
                (parcel.readInt() != 0)
            } else {
                null
            }
            val name = parcel.readString()
            val label = parcel.readString()
            val description = parcel.readString()
            val imageUrl = parcel.readString()
            val cornerIconUrl = parcel.readString()
            val mapImageUrl = parcel.readString()
            val geoLat = parcel.readString()
            val geoLong = parcel.readString()
            val geoLatNorthWest = parcel.readString()
            val geoLongNorthWest = parcel.readString()
            val geoLatSouthEast = parcel.readString()
            val geoLongSouthEast = parcel.readString()
            val city = parcel.readString()

            val usefulInfo =
                if (parcel.readInt() != 0) {
                    // The count drives a loop that reads one element per step until it reaches
                    // zero.
                    var size = parcel.readInt()
                    val usefulInfoList = ArrayList<UsefulInfoEntity>(size)
                    while (size != 0) {
                        // The type's creator reads back exactly what that element's writeToParcel
                        // wrote, leaving the parcel positioned at the next element.
                        usefulInfoList.add(parcelableCreator<UsefulInfoEntity>().createFromParcel(parcel))
                        size--
                    }
                    usefulInfoList
                } else {
                    null
                }

            val socialMedia =
                if (parcel.readInt() != 0) {
                    var size = parcel.readInt()
                    val socialMediaList = ArrayList<SocialMediaEntity>(size)
                    while (size != 0) {
                        socialMediaList.add(parcelableCreator<SocialMediaEntity>().createFromParcel(parcel))
                        size--
                    }
                    socialMediaList
                } else {
                    null
                }

            // Arguments are positional and must follow the constructor's declaration order.
            return VenueEntity(
                id,
                isDefault,
                name,
                label,
                description,
                imageUrl,
                cornerIconUrl,
                mapImageUrl,
                geoLat,
                geoLong,
                geoLatNorthWest,
                geoLongNorthWest,
                geoLatSouthEast,
                geoLongSouthEast,
                city,
                usefulInfo,
                socialMedia
            )
        }

        /**
         * Gives Parcel a null-filled array of the requested size when it reads arrays of venues.
         */
        override fun newArray(size: Int): Array<VenueEntity?> {
            return arrayOfNulls(size)
        }
    }
}
