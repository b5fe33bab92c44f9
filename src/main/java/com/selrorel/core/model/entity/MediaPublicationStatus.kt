package com.selrorel.core.model.entity

/**
 * value is the publication status code the server takes for a media item.
 */
enum class MediaPublicationStatus(val value: Int) {
    NotPublished(0),
    Published(1)
}
