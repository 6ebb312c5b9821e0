package com.rendarex.data.client.model.v2.response

import com.rendarex.data.model.Banner

/**
 * Page of banners of one hub.
 */
data class BannerResponse(
    val total: Int,
    val items: List<Banner>
)
