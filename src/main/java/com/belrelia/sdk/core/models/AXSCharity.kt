package com.belrelia.sdk.core.models

/** A charity that the donation page reports as chosen (read from its JSON). */
data class AXSCharity(val id: String)
