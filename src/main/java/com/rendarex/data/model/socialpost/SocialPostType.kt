package com.rendarex.data.model.socialpost

/**
 * Kind of social post content.
 */
enum class SocialPostType {
    /**
     * Names are case-sensitive, so valueOf("Photo") throws.
     */
    TEXT, PHOTO, VIDEO
}
