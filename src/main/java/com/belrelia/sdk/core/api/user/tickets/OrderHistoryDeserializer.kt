/*
 * Turns the order history response into an AXSOrderHistory. Each "orders" element goes through the
 * context's AXSOrder adapter, the optional "error.failedServices" codes are mapped to systems, and
 * the result is stamped with the parse time.
 */
package com.belrelia.sdk.core.api.user.tickets

import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.core.models.AXSOrderHistory
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

internal class OrderHistoryDeserializer : JsonDeserializer<AXSOrderHistory> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): AXSOrderHistory {
        val jsonObject = json.asJsonObject

        val orders =
            jsonObject["orders"].asJsonArray
                .map {
                    context.deserialize<AXSOrder>(it, AXSOrder::class.java)
                }

        // Codes that fromCode cannot map are dropped, and a response without "error" yields null
        // rather than an empty list.
        val systemFailures = if (jsonObject.has("error")) {
            jsonObject["error"].asJsonObject["failedServices"].asJsonArray.mapNotNull { system ->
                AXSOrder.System.fromCode(system.asInt)
            }
        } else {
            null
        }

        return AXSOrderHistory(
            orders = orders,
            failedServices = systemFailures,
            time = System.currentTimeMillis(),
        )
    }
}
