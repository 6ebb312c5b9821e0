/*
 * Parses one source element into a content type, an id and a queue of items, then hands those
 * items out to cards. The queue is filled once, at construction, by flattening the inline data
 * with DataConverter for the content type. extractItems removes items from the front, so cards
 * receive items in feed order.
 */
package com.belravel.nba.mobile.home.sources

import com.belravel.common.android.xml.Node
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.DataConverter
import com.belravel.nba.mobile.home.cards.FeedNode

/**
 * A data source of a cards response (a "Source" element): the items of one content type, given
 * inline in its "Data" element (the content's own feed). Cards that read the source take its items
 * in turn: each item goes to one card only.
 */
class Source(node: Node) {

    /**
     * The content type is read from the attribute first, then from a child element of the same
     * name.
     */
    val contentType: Card.ContentType =
        Card.ContentType.fromString(node.getAttributeWithName("ContentType") ?: node.getTextForChild("ContentType"))

    /** The source id that cards name (SourceId); by default the key of its content type. */
    val id: String = node.getAttributeWithName("Id")?.takeIf { it.isNotBlank() } ?: keyForContentType(contentType)

    /** The items not yet taken by a card. */
    val data: MutableList<Any> = ArrayList()

    init {
        // An unknown content type or a missing Data child leaves the list empty, so every
        // extractItems call then returns an empty list.
        if (contentType != Card.ContentType.Unknown && node.hasChildWithName("Data")) {
            data.addAll(DataConverter().flattenResponse(FeedNode.unwrap(node.getChildWithName("Data")), contentType))
        }
    }

    /** Takes the next [count] items (fewer when fewer are left). */
    fun extractItems(count: Int): List<Any> {
        val items = ArrayList<Any>()
        // Removes items from the front one at a time: with 5 items, extractItems(3) returns the
        // first 3 and leaves 2; a count of zero or less returns nothing.
        while (items.size < count && data.isNotEmpty()) {
            items.add(data.removeAt(0))
        }
        return items
    }

    companion object {
        /** The id of the default source of a content type, which a card with no path nor source reads. */
        @JvmStatic
        fun keyForContentType(contentType: Card.ContentType): String = contentType.name
    }
}
