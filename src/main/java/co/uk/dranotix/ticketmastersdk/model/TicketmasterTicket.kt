/*
 * Holds one ticket (its id, order number and optional base64 image) and supports three ways of
 * moving it: kotlinx serialization, Android Parcel, and org.json through fromJson. The serializer
 * and fromJson use different JSON keys for the order and image fields, so their formats are not
 * interchangeable.
 */
package co.uk.dranotix.ticketmastersdk.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.json.JSONObject

@Serializable
data class TicketmasterTicket(
    @SerialName(value = "id")
    val ticketId: String,
    val orderId: Int,
    @SerialName(value = "base64")
    var base64Image: String?
): Parcelable {

    /**
     * Reads the fields in the same order that writeToParcel writes them: a string, an int, then a
     * nullable string. A null ticket id throws here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ticketId)
        parcel.writeInt(orderId)
        parcel.writeString(base64Image)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The output includes the full image string, so it can be very long.
     */
    override fun toString(): String {
        return "TicketmasterTicket(id=$ticketId, orderId=$orderId, base64=$base64Image)"
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TicketmasterTicket> {
            override fun createFromParcel(parcel: Parcel): TicketmasterTicket {
                return TicketmasterTicket(parcel)
            }

            override fun newArray(size: Int): Array<TicketmasterTicket?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * A missing image_base64 key gives a null image instead of an exception, but a missing id
         * or order_id still throws JSONException.
         */
        fun fromJson(json: JSONObject): TicketmasterTicket {
            return TicketmasterTicket(
                json.getString("id"),
                json.getInt("order_id"),
                runCatching { json.getString("image_base64") }.getOrNull()
            )
        }
    }
}
