/*
 * Username and password body, with both JSON keys fixed by SerializedName.
 */
package com.rendarex.data.client.model.v2.body

import com.google.gson.annotations.SerializedName

class TicketLoginBody(@SerializedName("username") val username: String, @SerializedName("password") val password: String) {
}
