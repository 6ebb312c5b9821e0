/*
 * Pairs an artist with its type for an event, reading the JSON keys "artist" and "type" through
 * Gson. It flattens both into an Android Parcel and rebuilds them from it, so instances can be
 * passed between components.
 */
package com.rendarex.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class EventArtist(
    @SerializedName("artist")
    var artist: Artist? = null,

    @SerializedName("type")
    var type: ArtistType? = null
) : Parcelable {

    /**
     * Each nullable field is written as a 1/0 presence flag, followed by its data only when the
     * flag is 1. The creator below must read in exactly this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (artist != null) {
            parcel.writeInt(1)
            artist?.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (type != null) {
            parcel.writeInt(1)
            // The type is stored by enum constant name, so the reader can rebuild it with valueOf.
            parcel.writeString(type?.name)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EventArtist> = object : Parcelable.Creator<EventArtist> {
            // Reads the flag and payload for artist, then for type. A nonzero type flag followed
            // by a null string throws at the !! operator, and an unknown name throws in valueOf.
            override fun createFromParcel(parcel: Parcel): EventArtist {
                return EventArtist(
                    artist = if (parcel.readInt() != 0) Artist.CREATOR.createFromParcel(parcel) else null,
                    type = if(parcel.readInt() !=0) ArtistType.valueOf(parcel.readString()!!) else null
                )
            }

            override fun newArray(size: Int): Array<EventArtist?> {
                return arrayOfNulls(size)
            }
        }
    }
}
