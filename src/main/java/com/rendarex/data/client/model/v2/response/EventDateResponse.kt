/*
 * Describes one event date as Gson parses it: start, end and door times, a time zone string, a
 * ticket status and four ticket URLs. Every field except id is nullable, so absent JSON keys leave
 * them null.
 */
package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

import java.util.Date

data class EventDateResponse(
        @SerializedName("id")
        val id: Int,

        @SerializedName("startAt")
        val startAt: Date?,

        @SerializedName("endAt")
        val endAt: Date?,

        @SerializedName("doorStartAt")
        val doorStartAt: Date?,

        @SerializedName("doorEndAt")
        val doorEndAt: Date?,

        @SerializedName("timezone")
        val timeZone: String?,

        @SerializedName("ticketStatus")
        val ticketStatus: String?,

        @SerializedName("generalTicketUrl")
        val generalTicketUrl: String?,

        @SerializedName("premiumTicketUrl")
        val premiumTicketUrl: String?,

        @SerializedName("suiteTicketUrl")
        val suiteTicketUrl: String?,

        @SerializedName("alertTicketUrl")
        val alertTicketUrl: String?
)
