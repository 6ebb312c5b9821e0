/*
 * Turns one ticket JSON object, with its nested barcode, fulfillment, permission, offer and refund
 * objects, into an AXSTicket in a single deserialize pass. Fields read directly throw when absent,
 * while optional ones go through the opt helpers and permission flags fall back to false. The
 * offer listing and forward recipient are handed back to the Gson context so their own
 * deserializers apply. All values are gathered into locals and then passed positionally to the
 * AXSTicket constructor.
 */
package com.belrelia.sdk.core.api.user.tickets

import com.belrelia.sdk.core.api.optBoolean
import com.belrelia.sdk.core.api.optDouble
import com.belrelia.sdk.core.api.optJsonObject
import com.belrelia.sdk.core.api.optLong
import com.belrelia.sdk.core.api.optString
import com.belrelia.sdk.core.models.AXSOfferListing
import com.belrelia.sdk.core.models.AXSTicket
import com.belrelia.sdk.core.models.AXSTime
import com.belrelia.sdk.core.models.AXSTransferRecipient
import com.belrelia.sdk.core.utils.round
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

/**
 * Gson calls deserialize for each ticket element once this class is registered as the AXSTicket
 * deserializer.
 */
class TicketDeserializer : JsonDeserializer<AXSTicket> {

    companion object {
        private const val PRICE_RANGE_PRECISION = 2  // Decimal places kept for ask prices
    }

    override fun deserialize(
        root: JsonElement,
        type: Type,
        context: JsonDeserializationContext
    ): AXSTicket {
        val json = root.asJsonObject
        // There is no presence check here, so the payload must contain "barcode" as an object.
        val barcode = json["barcode"].asJsonObject

        // A missing id becomes an empty string rather than null.
        val id = if (json.has("id")) json["id"].asString else ""
        // Calling asString on a JSON null throws in Gson, so an explicit null value becomes Kotlin
        // null instead.
        val barcodeData = barcode["value"]
            ?.takeIf { it.isJsonNull.not() }
            ?.asString

        val renderedTicketData = barcode.optJsonObject("mobileTicket")
            ?.optString("renderedTicketData")

        val originalCustomerName = barcode["originalCustomerName"]
            ?.takeIf { it.isJsonNull.not() }
            ?.asString

        // statusId is required and must be numeric; AXSTicket.Status.parse maps the raw int.
        val barcodeStatus = AXSTicket.Status.parse(barcode["statusId"].asInt)
        // section, number and name are required: a missing key gives null and the asString call
        // fails.
        val sectionName = json["section"].asString
        val sectionRowName = json.optString("row")
        val ticketNumber = json["number"].asString
        // The flag is false both when the fulfillment object is missing and when the flag itself
        // is missing.
        val isDeliveryDelayed = json.optJsonObject("fulfillment")?.asJsonObject?.optBoolean("deliveryDelayed") ?: false
        val isFlashSeat = json.optJsonObject("fulfillment")?.asJsonObject?.optBoolean("isFlashSeat") ?: false
        val isETicket = json.optJsonObject("fulfillment")?.asJsonObject?.optBoolean("isETicket") ?: false
        val eventName = json["name"].asString
        val fulfillmentId = json.optJsonObject("fulfillment")?.optString("fulfillmentId")
        val resaleAllowed = json.optJsonObject("resaleInformation")?.asJsonObject?.optBoolean("resaleAllowed") ?: false
        val transferAllowed = json.optJsonObject("transferInformation")?.asJsonObject?.optBoolean("transferAllowed") ?: false
        val forwardAllowed = json.optJsonObject("forwardInformation")?.asJsonObject?.optBoolean("forwardAllowed") ?: false
        val priceCodePrintDescription = json.optString("priceCodePrintDescription")
        val rowPrintDescription = json.optString("rowPrintDescription")
        val sectionPrintDescription = json.optString("sectionPrintDescription")
        val seatNeighborhood = json.optString("seatNeighborhood")
        val isGeneralAdmission = json.optBoolean("isGA") ?: false
        val description = json.optString("description")
        val externalSeatInfo1 = json.optString("externalSeatInfo1")
        val externalSeatInfo2 = json.optString("externalSeatInfo2")
        val flashBarcode = json.optString("flashBarcode")

        // An AXSTime is always built, even when lastScannedDate is absent.
        val lastScannedDate = AXSTime(json.optString("lastScannedDate"))
        val barcodeIsValid = json.optBoolean("barcodeIsValid") ?: false
        val attributes = json.optString("seatAttributes")
        val ticketTypeId = json.optLong("itemNumber")
        val seatId = json.optString("seatId")
        val primarySeatId = json.optString("primarySeatId")

        // Prices are rounded to PRICE_RANGE_PRECISION places, and a missing price stays null
        // rather than becoming zero.
        val minAskPrice = json.optDouble("minAskPrice")?.round(PRICE_RANGE_PRECISION)
        val maxAskPrice = json.optDouble("maxAskPrice")?.round(PRICE_RANGE_PRECISION)
        // An empty object such as {} counts as no listing and yields null instead of a blank
        // AXSTicketOfferListing.
        val offerListing = json.optJsonObject("offerListing")?.takeIf { it.size() > 0 }
            ?.let { context.deserialize<AXSOfferListing>(it, AXSOfferListing::class.java) }

        // forwardInformation is read twice: once above for forwardAllowed and here as a whole
        // AXSTransferRecipient.
        val forwardInfo = json.optJsonObject("forwardInformation")?.let {
            context.deserialize<AXSTransferRecipient>(it, AXSTransferRecipient::class.java)
        }

        val primaryOrderId = json.optString("primaryOrderId")

        // Once a refund object is present, all four capitalized keys are required, and the
        // deadline string sits under a nested "scalar" field.
        val refund = json.optJsonObject("refund")?.let { refundJson ->
            val statusId = refundJson["RefundStatusId"].asInt
            AXSTicket.Refund(
                status = AXSTicket.Refund.Status.parse(statusId),
                code = statusId,
                deadline = refundJson["RefundDeadlineDateUTC"].asJsonObject["scalar"].asString.let { AXSTime(it) },
                allowRefund = refundJson["AllowRefund"].asBoolean,
                allowDonate = refundJson["AllowDonate"].asBoolean,
            )
        }

        // Arguments are positional, so their order must match AXSTicket's constructor exactly.
        // Many of them are Strings or Booleans, so a misordering still compiles and silently swaps
        // values.
        return AXSTicket(
            id,
            barcodeData,
            renderedTicketData,
            originalCustomerName,
            barcodeStatus,
            sectionName,
            sectionRowName,
            ticketNumber,
            isDeliveryDelayed,
            isFlashSeat,
            isETicket,
            eventName,
            isGeneralAdmission,
            description,
            resaleAllowed,
            transferAllowed,
            forwardAllowed,
            externalSeatInfo1,
            externalSeatInfo2,
            flashBarcode,
            lastScannedDate,
            barcodeIsValid,
            attributes,
            priceCodePrintDescription,
            rowPrintDescription,
            sectionPrintDescription,
            seatNeighborhood,
            fulfillmentId,
            minAskPrice,
            maxAskPrice,
            ticketTypeId,
            seatId,
            primarySeatId,
            forwardInfo,
            offerListing,
            primaryOrderId,
            refund
        )
    }
}
