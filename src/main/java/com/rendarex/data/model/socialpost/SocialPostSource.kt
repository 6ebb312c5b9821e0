package com.rendarex.data.model.socialpost

/**
 * Network a social post comes from.
 */
enum class SocialPostSource {
    /**
     * Ordinals run from 0 to 2 in declaration order.
     */
    TWITTER, FACEBOOK, INSTAGRAM
}
