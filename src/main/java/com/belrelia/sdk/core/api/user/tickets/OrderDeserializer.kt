/*
 * Converts one order JSON object into an AXSOrder for Gson. deserialize reads the order-level
 * fields itself, but it only looks at the first entry of "products", and from that product only
 * its first event. It passes each seat and that event to the context, so the other registered
 * deserializers build the AXSTicket and AXSEvent values. Each ticket then goes through
 * processTicketId, which falls back to createTicketId, and the tickets are deduplicated by id.
 * Keys read with asString, asInt or asBoolean are required, and deserialization throws if one is
 * missing; keys read through the opt helpers may be absent.
 */
package com.belrelia.sdk.core.api.user.tickets

import com.belrelia.sdk.core.api.optJsonArray
import com.belrelia.sdk.core.api.optJsonObject
import com.belrelia.sdk.core.api.optLong
import com.belrelia.sdk.core.api.optString
import com.belrelia.sdk.core.managers.locale.LocalesRepository
import com.belrelia.sdk.core.models.AXSEvent
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.core.models.AXSOrder.Refund
import com.belrelia.sdk.core.models.AXSOrder.System
import com.belrelia.sdk.core.models.AXSTicket
import com.belrelia.sdk.core.models.AXSTime
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import java.lang.reflect.Type

internal class OrderDeserializer : JsonDeserializer<AXSOrder> {
    /**
     * Holds the two optional ids from the "flashSeats" object; when that object is absent both ids
     * on the order end up null.
     */
    private data class FlashSeatsInfo(
        val memberId: Long?,
        val mobileId: Long?,
    )

    /** Generate a unique ticket id in the event that the service does not provide one. **/
    private fun createTicketId(
        productId: String?,
        jsonObject: JsonObject,
    ): String =
        listOf(
            productId,
            jsonObject["name"].asString,
            jsonObject["itemNumber"].asString,
            jsonObject.optString("primarySeatGroupId"),
            jsonObject.optString("primarySeatId"),
        ).filter {
            /**
             * Blank and null parts are dropped before joining, so productId "P1", name "GA",
             * itemNumber "3", no seat group and seat "12" give "P1:GA:3:12"; "name" and
             * "itemNumber" are read with asString and must be present.
             */
            it.isNullOrBlank().not()
        }.joinToString(separator = ":")

    /**
     * Keeps the ticket's ID when the service provides one. Otherwise an ID is generated as a
     * concatenation of <productId>:<ticketName>:<itemNumber>:<primarySeatGroupId>:<primarySeatId>,
     * leaving out the blank parts.
     */
    private fun processTicketId(
        jsonObject: JsonObject,
        ticket: AXSTicket,
        productId: String?,
    ): AXSTicket =
        if (ticket.id.isNotEmpty()) {
            // Only an empty id triggers generation; any non-empty id from the ticket deserializer
            // is kept unchanged.
            ticket
        } else {
            // create ticket id
            ticket.copy(id = createTicketId(productId, jsonObject))
        }

    override fun deserialize(
        root: JsonElement,
        type: Type,
        context: JsonDeserializationContext,
    ): AXSOrder {
        val jsonObject = root.asJsonObject
        // The raw string is read again when building the order, so both the parsed and raw system
        // values are kept.
        val system: System = System.parse(jsonObject["system"].asString)

        val veritixContextId: String? = jsonObject.optString("veritixContextId")

        // Veritix orders take their unique id from "orderNumber"; every other system requires
        // "uniqueOrderId".
        val uniqueOrderId = when (system) {
            System.Veritix -> jsonObject["orderNumber"].asString
            else -> jsonObject["uniqueOrderId"].asString
        }

        val flashSeatsInfo: FlashSeatsInfo? = jsonObject["flashSeats"]?.asJsonObject?.run {
            FlashSeatsInfo(
                memberId = optLong("memberId"),
                mobileId = optLong("mobileId"),
            )
        }

        // load product information
        val jsonProduct = jsonObject["products"].asJsonArray[0].asJsonObject
        // Only the first product is used. productId may be null, in which case generated ticket
        // ids simply start at the ticket name.
        val productId = jsonProduct.optString("productId")
        val eventId = jsonProduct["eventCode"].asString

        // Codes that FlashEventCategory.parse cannot map are skipped, and a missing array leaves
        // the list empty.
        val flashEventCategories = mutableListOf<AXSEvent.FlashEventCategory>().apply {
            jsonProduct.optJsonArray("flashEventCategories")?.forEach { categoryElement ->
                AXSEvent.FlashEventCategory.parse(categoryElement.asInt)?.let { add(it) }
            }
        }

        val jsonSeats = jsonProduct["seats"].asJsonArray

        // distinctBy keeps the first ticket for each id, so two seats that produce the same id
        // (given or generated) collapse into one ticket.
        val tickets =
            jsonSeats.map {
                // Each seat is kept paired with its raw JSON, because createTicketId reads fields
                // straight from that JSON.
                it.asJsonObject to context.deserialize<AXSTicket>(it, AXSTicket::class.java)
            }.map { (jsonObject, ticket) ->
                processTicketId(jsonObject, ticket, productId)
            }.distinctBy { it.id }

        // The categories read from the product replace whatever the event deserializer produced
        // for flashEventCategories.
        val event = jsonProduct["event"].asJsonArray[0].asJsonObject.let {
            context.deserialize<AXSEvent>(it, AXSEvent::class.java).copy(
                flashEventCategories = flashEventCategories,
            )
        }

        val orderNumber = jsonObject["orderNumber"].asString
        val orderStateCode = jsonObject["orderStateCode"].asString
        // AXSTime is always constructed, receiving null when "dateCreated" or its "scalar" is
        // missing.
        val dateCreated = AXSTime(jsonObject.optJsonObject("dateCreated")?.optString("scalar"))
        val regionData = LocalesRepository.RegionData.fromRegionId(jsonObject["region"].asString)
        val currencyCode = jsonObject["currencyCode"].asString

        // The refund block is optional, but when present it must contain all five keys, including
        // the nested RefundDeadlineDateUTC.scalar.
        val refund = jsonObject.optJsonObject("refund")?.let { refundObject ->
            val statusId = refundObject["RefundStatusId"].asInt
            // rawStatus keeps the integer alongside the parsed status, so codes that
            // Refund.Status.parse maps loosely are not lost.
            Refund(
                status = Refund.Status.parse(statusId),
                rawStatus = statusId,
                deadline = AXSTime(refundObject["RefundDeadlineDateUTC"].asJsonObject["scalar"].asString),
                isRefundAllowed = refundObject["AllowRefund"].asBoolean,
                isDonationAllowed = refundObject["AllowDonate"].asBoolean,
            )
        }

        return AXSOrder(
            uniqueOrderId = uniqueOrderId,
            veritixContextId = veritixContextId,
            system = system,
            rawSystem = jsonObject["system"].asString,
            orderNumber = orderNumber,
            orderStateCode = orderStateCode,
            region = regionData,
            memberId = flashSeatsInfo?.memberId,
            mobileId = flashSeatsInfo?.mobileId,
            currencyCode = currencyCode,
            tickets = tickets,
            dateCreated = dateCreated,
            eventId = eventId,
            event = event,
            refund = refund,
        )
    }
}
