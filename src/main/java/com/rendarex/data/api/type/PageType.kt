/*
 * Content page kinds, each tied to one path and parcelled by its ordinal alone.
 */
package com.rendarex.data.api.type

import android.os.Parcel
import android.os.Parcelable

/**
 * Content pages the app can show; each is named by its deep link path ("page/about").
 */
enum class PageType(private val pageName: String) : Parcelable {
    ABOUT("page/about"),
    TERMS("page/terms"),
    PRIVACY("page/privacy"),
    FAQ("page/faq"),
    CREDIT("page/credit"),
    COLLECT_DEFAULT("page/collect"),
    PLAYER_HELP("page/player-help");

    fun getName(): String = pageName

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only the ordinal is written, so createFromParcel must read it back against the same
        // constant order.
        dest.writeInt(ordinal)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PageType> = object : Parcelable.Creator<PageType> {
            // An ordinal outside values() makes this throw ArrayIndexOutOfBoundsException.
            override fun createFromParcel(source: Parcel): PageType = values()[source.readInt()]
            override fun newArray(size: Int): Array<PageType?> = arrayOfNulls(size)
        }
    }
}
