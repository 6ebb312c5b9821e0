package com.belrelia.sdk.core.entities.network.responses

/**
 * A linked flash seats member as the profile's attributes name it: member id and region, with its
 * mobile id and token once known.
 */
data class FlashSeatsInfo(
    val memberId: Long,
    var mobileId: Long,
    val regionId: String?,
    var token: String? = null
)
