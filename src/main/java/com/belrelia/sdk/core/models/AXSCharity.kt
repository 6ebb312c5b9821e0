package com.belrelia.sdk.core.models

/**
 * A charity that the donation page reports as chosen (read from its JSON), with the message and
 * page that the your-tickets banner shows once a refund is donated.
 */
data class AXSCharity(val id: String, val msg: String? = null, val url: String? = null)
