/*
 * Lists two event resource kinds that travel in a Parcel as just their ordinal.
 */
package com.rendarex.data.api.type

import android.os.Parcel
import android.os.Parcelable

enum class EventResource : Parcelable {
    EVENTS,
    FIXTURES;

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Reordering the constants changes which value an ordinal decodes to, and an ordinal
        // outside 0..1 makes the values() lookup throw.
        dest.writeInt(ordinal)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EventResource> = object : Parcelable.Creator<EventResource> {
            override fun createFromParcel(source: Parcel): EventResource = values()[source.readInt()]
            override fun newArray(size: Int): Array<EventResource?> = arrayOfNulls(size)
        }
    }
}
