package com.selrorel.core.model.entity.server.share

/**
 * Kind of a moment; the database registers the enum so moment rows can store it.
 */
enum class FameType {
    TopMoment
}
