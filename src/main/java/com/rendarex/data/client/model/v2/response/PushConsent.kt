/*
 * Names one push notification consent type by id and title.
 */
package com.rendarex.data.client.model.v2.response

data class PushConsent(
    val id: Int,
    val title: String
)
