package com.belrelia.sdk.core.models

/**
 * One alert the user can switch on or off.
 */
data class Communication(val id: String, val name: String?, var enabled: Boolean)
