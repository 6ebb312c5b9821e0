/*
 * Gson-mapped payload whose url is read from the JSON key "u".
 */
package com.rendarex.sdk.util

import com.google.gson.annotations.SerializedName

data class CustomNotificationBody(@SerializedName("u") val url: String)
