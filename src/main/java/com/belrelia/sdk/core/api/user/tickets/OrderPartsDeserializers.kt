/*
 * Turns parts of the order-history JSON into SDK models through Gson deserializers. Each one reads
 * its fields by hand with the opt helpers and chooses defaults with ?: on their nullable results.
 * Several fields accept two key names: the longer order-history name is tried first and the
 * shorter one after. EventDeserializer hands its nested venue back to the Gson context, so the
 * venue goes to whatever deserializer is registered for AXSVenue, such as VenueDeserializer.
 */
package com.belrelia.sdk.core.api.user.tickets

import com.belrelia.sdk.core.api.optBoolean
import com.belrelia.sdk.core.api.optDouble
import com.belrelia.sdk.core.api.optJsonObject
import com.belrelia.sdk.core.api.optLong
import com.belrelia.sdk.core.api.optString
import com.belrelia.sdk.core.models.AXSEvent
import com.belrelia.sdk.core.models.AXSEventTicketingStatus
import com.belrelia.sdk.core.models.AXSOfferListing
import com.belrelia.sdk.core.models.AXSTime
import com.belrelia.sdk.core.models.AXSTransferRecipient
import com.belrelia.sdk.core.models.AXSVenue
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

// Readers of the parts of an order in the order history: its event, venue, listings and
// recipients. Dates come as "yyyy-MM-dd'T'HH:mm:ss" strings, or inside a {"scalar": ...} object.

private fun JsonObject.optTime(key: String): AXSTime =
    AXSTime(optJsonObject(key)?.optString("scalar") ?: optString(key))

internal class VenueDeserializer : JsonDeserializer<AXSVenue> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): AXSVenue {
        val o = json.asJsonObject
        // The id tries venueId and then id, and may stay null. The title tries title, then name,
        // then an empty string. City, state and coordinates stay null when absent.
        return AXSVenue(
            id = o.optString("venueId") ?: o.optString("id"),
            title = o.optString("title") ?: o.optString("name") ?: "",
            city = o.optString("city"),
            state = o.optString("state"),
            latitude = o.optDouble("latitude"),
            longitude = o.optDouble("longitude")
        )
    }
}

internal class EventDeserializer : JsonDeserializer<AXSEvent> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): AXSEvent {
        val o = json.asJsonObject
        // With no venue object, the event gets an empty venue: every field is null and the title
        // is an empty string.
        val venue = o.optJsonObject("venue")?.let { context.deserialize<AXSVenue>(it, AXSVenue::class.java) }
            ?: AXSVenue(null, "", null, null, null, null)
        // ticketingStatusId is read as a Long and narrowed to Int, and a missing one is parsed as
        // 0. The three dates go through optTime, so each may be a plain string or a scalar object.
        return AXSEvent(
            id = o.optString("eventId") ?: o.optString("id") ?: "",
            title = o.optString("title") ?: "",
            supporting = o.optString("supportingText"),
            presentedBy = o.optString("presentedBy"),
            description = o.optString("description"),
            imageUrl = o.optString("imageUrl"),
            startDate = o.optTime("eventDateTimeLocal"),
            startDateUTC = o.optTime("eventDateTimeUTC"),
            doorsOpenedTime = o.optTime("doorDateTimeLocal"),
            isDateOnly = o.optBoolean("dateOnly") ?: false,
            venue = venue,
            ticketingStatus = AXSEventTicketingStatus.parse(o.optLong("ticketingStatusId")?.toInt() ?: 0)
        )
    }
}

internal class TransferRecipientDeserializer : JsonDeserializer<AXSTransferRecipient> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): AXSTransferRecipient {
        val o = json.asJsonObject
        // Every field is optional and stays null when its key is missing.
        return AXSTransferRecipient(
            transferActionId = o.optString("transferActionId"),
            email = o.optString("email"),
            firstName = o.optString("firstName"),
            lastName = o.optString("lastName"),
            message = o.optString("message")
        )
    }
}

internal class ListingDeserializer : JsonDeserializer<AXSOfferListing> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): AXSOfferListing {
        val o = json.asJsonObject
        // The price tries askPrice, then pricePerTicket, then 0.0, and is narrowed to Float.
        // splitFormat is only parsed for codes 1 to 4: a code of 3 is parsed, while 0 or 5 leaves
        // it null. expirationFormat is parsed for any code that is present.
        return AXSOfferListing(
            id = o.optString("offerListingId") ?: o.optString("id") ?: "",
            pricePerTicket = (o.optDouble("askPrice") ?: o.optDouble("pricePerTicket") ?: 0.0).toFloat(),
            created = o.optTime("createdDate"),
            notes = o.optString("sellerNotes"),
            expires = o.optTime("expirationDate"),
            expirationFormat = o.optLong("expirationFormat")?.let { AXSOfferListing.ExpirationFormat.parse(it.toInt()) },
            splitFormat = o.optLong("splitFormat")?.toInt()?.takeIf { it in 1..4 }?.let { AXSOfferListing.SplitFormat.parse(it) }
        )
    }
}
