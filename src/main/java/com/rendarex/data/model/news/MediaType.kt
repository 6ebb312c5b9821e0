package com.rendarex.data.model.news

/**
 * Kind of news media item.
 */
enum class MediaType {
    /**
     * EXTERNALVIDEO has no underscore, so any name matched against it must be written the same
     * way.
     */
    NEWS, GALLERY, VIDEO, EXTERNALVIDEO
}
