/*
 * Describes a fulfilment point and makes it Parcelable by hand. writeToParcel flattens the fields
 * into a Parcel in a fixed order, and CREATOR.createFromParcel reads them back in that same order
 * to rebuild an equal object. Nested translations, categories and time slots are handed to each
 * element type's own writeToParcel and CREATOR, so those types must also keep their reads and
 * writes in step.
 */
package com.rendarex.data.client.model.product

import android.os.Parcel
import android.os.Parcelable
import com.rendarex.data.client.model.HasTranslation
import com.rendarex.data.client.model.v2.response.GenericContent

data class FulfilmentPoint(
    val id: Int,
    val status: String? = null,
    val externalId: String? = null,
    val imageUrl: String? = null,
    val mapImageUrl: String? = null,
    val lat: String? = null,
    val long: String? = null,
    val type: FulfilmentPointType? = null,
    val position: Int? = null,
    override val translations: List<FulfilmentPointTranslation>? = null,
    val categories: List<FulfilmentPointCategory>? = null,
    val timeslots: List<TimeSlot>? = null,
    val waitTime: Int? = null,
    val seatFormId: Int? = null
) : GenericContent(), Parcelable, HasTranslation<FulfilmentPointTranslation> {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FulfilmentPoint> = object : Parcelable.Creator<FulfilmentPoint> {
            override fun createFromParcel(source: Parcel): FulfilmentPoint {
                // Every read here mirrors one write in writeToParcel at the same position;
                // reordering or adding a field on one side only shifts all later reads onto the
                // wrong values.
                val id = source.readInt()
                // Plain strings carry no flag, because Parcel writeString and readString already
                // round-trip null.
                val status = source.readString()
                val externalId = source.readString()
                val imageUrl = source.readString()
                val mapImageUrl = source.readString()
                val lat = source.readString()
                val long = source.readString()
                // The enum travels as its name, so a type written as X is rebuilt with valueOf on
                // "X"; the !! relies on the flag being 1 only when a name follows.
                val type = if (source.readInt() != 0) FulfilmentPointType.valueOf(source.readString()!!) else null
                // Nullable ints use a leading flag: position 5 is written as 1 then 5, and null as
                // a single 0, so the second readInt happens only when the flag is set.
                val position: Int? = if (source.readInt() != 0) source.readInt() else null
                // Lists are written as flag, size, then each element. Two translations give 1, 2
                // and two entries, while an empty list gives 1, 0 and reads back as an empty list
                // rather than null.
                val translations = if (source.readInt() != 0) ArrayList<FulfilmentPointTranslation>()
                    .apply {
                        repeat(source.readInt()) {
                            add(it, FulfilmentPointTranslation.CREATOR.createFromParcel(source))
                        }
                    } else null
                val categories = if (source.readInt() != 0) ArrayList<FulfilmentPointCategory>()
                    .apply {
                        repeat(source.readInt()) {
                            add(it, FulfilmentPointCategory.CREATOR.createFromParcel(source))
                        }
                    } else null
                val timeSlots = if (source.readInt() != 0) ArrayList<TimeSlot>()
                    .apply {
                        repeat(source.readInt()) {
                            add(it, TimeSlot.CREATOR.createFromParcel(source))
                        }
                    } else null
                val waitTime = if (source.readInt() != 0) source.readInt() else null
                val seatFormId = if (source.readInt() != 0) source.readInt() else null

                return FulfilmentPoint(
                    id,
                    status,
                    externalId,
                    imageUrl,
                    mapImageUrl,
                    lat,
                    long,
                    type,
                    position,
                    translations,
                    categories,
                    timeSlots,
                    waitTime,
                    seatFormId
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<FulfilmentPoint>(size)
        }
    }

    /**
     * 0 means the parcelled content holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(id)
            writeString(status)
            writeString(externalId)
            writeString(imageUrl)
            writeString(mapImageUrl)
            writeString(lat)
            writeString(long)
            // Each flag written below must sit where createFromParcel checks it, and a 0 flag is
            // followed by nothing.
            if (type != null) {
                writeInt(1)
                writeString(type.name)
            } else {
                writeInt(0)
            }
            if (position != null) {
                writeInt(1)
                writeInt(position)
            } else {
                writeInt(0)
            }
            if (translations != null) {
                writeInt(1)
                writeInt(translations.size)
                // Each element writes its own fields straight after the size, and the matching
                // element CREATOR consumes exactly those fields on the read side.
                for (translation in translations) translation.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }
            if (categories != null) {
                writeInt(1)
                writeInt(categories.size)
                for (category in categories) category.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }
            if (timeslots != null) {
                writeInt(1)
                writeInt(timeslots.size)
                for (slot in timeslots) slot.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }
            if (waitTime != null) {
                writeInt(1)
                writeInt(waitTime)
            } else {
                writeInt(0)
            }
            if (seatFormId != null) {
                writeInt(1)
                writeInt(seatFormId)
            } else {
                writeInt(0)
            }
        }
    }
}
