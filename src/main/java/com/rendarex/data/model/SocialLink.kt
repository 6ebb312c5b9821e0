package com.rendarex.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Holds the type and URL for the social links.
 *
 * @property type Indicates the type of social link
 * @property url The URL related to the [SocialLink.type]
 */
data class SocialLink(
    val type: SocialLinkType?,
    val url: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        // A presence flag precedes the type name so a null type is written as just 0 with no
        // string.
        if (type != null) {
            parcel.writeInt(1)
            parcel.writeString(type.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(url)
    }

    class Creator : Parcelable.Creator<SocialLink> {

        override fun createFromParcel(parcel: Parcel): SocialLink {
            // A name that matches no SocialLinkType constant makes valueOf throw.
            val type =
                if (parcel.readInt() != 0) SocialLinkType.valueOf(parcel.readString()!!) else null

            // url is non-null, so a parcel holding a null string here throws on the non-null
            // assertion.
            val url = parcel.readString()!!

            return SocialLink(type, url)
        }

        override fun newArray(i: Int): Array<SocialLink?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
