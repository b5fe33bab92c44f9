package com.belravel.nba.mobile.home.sources

import com.belravel.common.android.xml.Node
import com.belravel.nba.mobile.home.cards.Card

/**
 * A feed the cards of a list take their items from: its content type, the path it loads from and
 * the id cards name it by (their SourceID parameter).
 */
class Source(val contentType: Card.ContentType, val path: String, val id: String = keyForContentType(contentType)) {

    /** The items last loaded from the path; empty until loaded or when the load failed. */
    var items: List<Any?> = emptyList()

    constructor(node: Node) : this(
        contentTypeOf(node.getAttributeWithName("ContentType")),
        node.getTextForChild("Path"),
        node.getAttributeWithName("ID").ifEmpty { keyForContentType(contentTypeOf(node.getAttributeWithName("ContentType"))) }
    )

    companion object {
        /**
         * The query parameter of a cards link that names a source of this type, and the id such a
         * source gets, e.g. "MediaSource".
         */
        @JvmStatic
        fun keyForContentType(type: Card.ContentType): String = type.name + "Source"

        private fun contentTypeOf(s: String): Card.ContentType =
            Card.ContentType.values().firstOrNull { it.name == s } ?: Card.ContentType.Unknown
    }
}
