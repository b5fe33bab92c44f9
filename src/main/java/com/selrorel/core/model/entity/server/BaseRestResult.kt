package com.selrorel.core.model.entity.server

/**
 * Base of REST results. When a result is parsed from an error response, the error handler keeps
 * the HTTP message and the raw body here.
 */
open class BaseRestResult {
    @Transient
    var responseMessage: String? = null

    @Transient
    var responseBody: String? = null

    override fun toString() = "BaseRestResult{responseMessage=$responseMessage, responseBody=$responseBody}"
}
