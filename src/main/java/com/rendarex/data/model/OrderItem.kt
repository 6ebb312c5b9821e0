/*
 * Holds one order line read from JSON, sorts lines by redemption group and derives one of five
 * display type codes from its redeem URL, delivery type and collection point. It also crosses
 * Android process or component boundaries as a Parcelable. writeToParcel and createFromParcel must
 * handle the same fields in the same order, because a Parcel carries no field names.
 */
package com.rendarex.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.rendarex.data.api.type.DeliveryType

data class OrderItem(

        @SerializedName("id")
        var id: Int = 0,

        @SerializedName("name")
        val name: String? = null,

        @SerializedName("button")
        val button: String? = null,

        @SerializedName("note")
        val note: String? = null,

        @SerializedName("new_status")
        var newStatus: String? = null,

        @SerializedName("pin")
        val pin: String? = null,

        @SerializedName("pin_array")
        val pinArray: List<String>? = null,

        @SerializedName("redeem_url")
        val redeemUrl: String? = null,

        @SerializedName("ticket")
        val ticket: Ticket? = null,

        @SerializedName("quantity")
        var quantity: Int = 0,

        @SerializedName("delivery")
        var deliveryType: DeliveryType? = null,

        @SerializedName("collect_point_type")
        val collectionPointType: CollectionPointType? = null,

        @SerializedName("collect_point_name")
        val collectionPointName: String? = null,

        @SerializedName("pip_group_id")
        val redemptionGroupId: Int = 0,

        @SerializedName("venues")
        val venueList: List<String>? = null,

        var isSelected: Boolean = false,

        var orderCode: String? = null
) : Parcelable, Comparable<OrderItem> {
    /**
     * Checks run in priority order, so a non-empty redeemUrl wins over any delivery setting:
     * redeemUrl "x" with POST gives TYPE_DIGITAL. COLLECT with SEAT_DELIVERY gives TYPE_DELIVERY,
     * the same code as POST. COLLECT with INTERVAL gives TYPE_INTERVAL, and COLLECT with no point
     * type gives TYPE_COLLECTION. No delivery type, or any other delivery value, gives
     * TYPE_TICKET.
     */
    val itemType: Int
        get() = when {
            !redeemUrl.isNullOrEmpty() -> TYPE_DIGITAL
            deliveryType != null ->
                when (deliveryType!!) {
                    DeliveryType.POST -> TYPE_DELIVERY
                    DeliveryType.COLLECT ->
                        when {
                            collectionPointType != null && collectionPointType!! == CollectionPointType.INTERVAL -> TYPE_INTERVAL
                            collectionPointType != null && collectionPointType!! == CollectionPointType.SEAT_DELIVERY -> TYPE_DELIVERY
                            else -> TYPE_COLLECTION
                        }
                    else -> TYPE_TICKET
                }
            else -> TYPE_TICKET
        }

    /**
     * Compares only redemptionGroupId, so sorting groups lines by that id in ascending order. Two
     * lines in the same group compare as 0 even when their other fields differ.
     */
    override fun compareTo(other: OrderItem): Int {
        return when {
            redemptionGroupId < other.redemptionGroupId -> -1
            redemptionGroupId > other.redemptionGroupId -> 1
            else -> 0
        }
    }

    /**
     * Nullable objects and enums are written as a 1 or 0 presence flag followed by the payload
     * only when the flag is 1. createFromParcel reads that flag first to decide whether to read
     * more.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeString(button)
        dest.writeString(note)
        dest.writeString(newStatus)
        dest.writeString(pin)
        dest.writeStringList(pinArray)
        dest.writeString(redeemUrl)
        // The ticket's own writeToParcel appends its fields inline. Ticket.CREATOR must consume
        // exactly those fields, or every later read shifts.
        if (ticket != null) {
            dest.writeInt(1)
            ticket.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        dest.writeInt(quantity)
        if (deliveryType != null) {
            dest.writeInt(1)
            // The enum is stored by constant name and restored with valueOf. Renaming a constant
            // breaks reading parcels written before the rename.
            dest.writeString(deliveryType!!.name)
        } else {
            dest.writeInt(0)
        }
        if (collectionPointType != null) {
            dest.writeInt(1)
            dest.writeString(collectionPointType!!.name)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(collectionPointName)
        dest.writeInt(redemptionGroupId)
        dest.writeStringList(venueList)
        // The boolean travels as 1 or 0, and is read back as true for any nonzero value.
        dest.writeInt(if (isSelected) 1 else 0)
        dest.writeString(orderCode)
    }

    override fun describeContents() = 0

    /**
     * Naming the companion CREATOR makes it the Parcelable creator Android looks up. It also holds
     * the type codes returned by itemType.
     */
    companion object CREATOR : Parcelable.Creator<OrderItem> {
        const val TYPE_COLLECTION = 0
        const val TYPE_DELIVERY = 1
        const val TYPE_TICKET = 2
        const val TYPE_DIGITAL = 3
        const val TYPE_INTERVAL = 4
        /**
         * Constructor arguments follow the write order exactly. valueOf throws
         * IllegalArgumentException if a parcel holds an enum name this build lacks.
         */
        override fun createFromParcel(parcel: Parcel) = OrderItem(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.readString(),
                if (parcel.readInt() != 0) Ticket.CREATOR.createFromParcel(parcel) else null,
                parcel.readInt(),
                if (parcel.readInt() != 0) DeliveryType.valueOf(parcel.readString()!!) else null,
                if (parcel.readInt() != 0) CollectionPointType.valueOf(parcel.readString()!!) else null,
                parcel.readString(),
                parcel.readInt(),
                parcel.createStringArrayList(),
                parcel.readInt() != 0,
                parcel.readString()
        )

        override fun newArray(size: Int): Array<OrderItem?> = arrayOfNulls(size)
    }
}
