package com.rendarex.data.model

/**
 * Kinds of social link an artist or venue may carry.
 */
enum class SocialLinkType {
    /**
     * valueOf is case-sensitive: "website" does not match WEBSITE.
     */
    FACEBOOK, TWITTER, INSTAGRAM, YOUTUBE, WEBSITE
}
