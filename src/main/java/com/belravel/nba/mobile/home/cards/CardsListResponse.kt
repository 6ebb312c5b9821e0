/*
 * Parses a cards-list XML node in the constructor into a style, three card lists (main,
 * repetitions, footer), data sources and optional title bar data. The style node is read first
 * because the same node later decides whether title bar data exists. Cards with an Unknown card or
 * content type are dropped, and sources with an Unknown content type are dropped. A kept card that
 * has no path and no sourceID, and whose type is not Countdown, is given the default source key
 * for its content type.
 */
package com.belravel.nba.mobile.home.cards

import com.belravel.common.android.model.DynamicTitleBarData
import com.belravel.common.android.xml.Node
import com.belravel.nba.mobile.home.sources.Source

class CardsListResponse(val response: Node) {

    val mainCards: MutableList<Card> = ArrayList()
    val repetitionCards: MutableList<Card> = ArrayList()
    val footerCards: MutableList<Card> = ArrayList()
    val sources: MutableList<Source> = ArrayList()
    /**
     * Always built from the "Style" child; that node is reused below for the title bar check.
     */
    val style: Style
    /**
     * Stays null unless the Style node has at least one of the three title bar location children.
     */
    var dynamicTitleBarData: DynamicTitleBarData? = null

    init {
        val styleNode = response.getChildWithName("Style")
        style = Style(styleNode)

        // Each list reads the Card children of its own parent element and keeps them in document
        // order.
        addCardsTo(mainCards, response.getChildWithName("Cards").getChildrenWithName("Card"))
        addCardsTo(
            repetitionCards,
            response.getChildWithName("Repetitions").getChildrenWithName("Card")
        )
        addCardsTo(
            footerCards,
            response.getChildWithName("FooterCards").getChildrenWithName("Card")
        )


        val sourceNodes: ArrayList<Node> = response.getChildWithName("Sources").getChildrenWithName("Source")
        sourceNodes.forEach { node ->
            val source = Source(node)
            // Only sources with a recognised content type are kept.
            if (source.contentType != Card.ContentType.Unknown) {
                sources.add(source)
            }
        }

        if (styleNode.hasChildWithName("TitleBarLeftLocationType") ||
            styleNode.hasChildWithName("TitleBarMidLocationType") ||
            styleNode.hasChildWithName("TitleBarRightLocationType")
        ) {
            dynamicTitleBarData = DynamicTitleBarData(styleNode)
        }
    }

    /**
     * Builds a Card from each node and appends it to destination in order, skipping cards whose
     * card type or content type is Unknown.
     */
    private fun addCardsTo(destination: MutableList<Card>, source: List<Node>) {
        source.forEach { node ->
            val card = Card(node)
            if (card.cardType != Card.CardType.Unknown && card.contentType != Card.ContentType.Unknown) {
                // Check if data source is required for the contentType and it is not already set in the parameters, else set it
                if (card.parameters.path.isEmpty() && card.parameters.sourceID.isEmpty() && requiresDataFromSource(
                        card.contentType
                    )
                ) {
                    // Example: a Media card with an empty path and an empty sourceID gets sourceID
                    // = Source.keyForContentType(Media). If either value is already set, the card
                    // is left unchanged.
                    card.parameters.sourceID =
                        Source.keyForContentType(card.contentType)
                }
                destination.add(card)
            }
        }
    }

    /**
     * Countdown is the only content type that returns false here; every other type is treated as
     * needing a source.
     */
    private fun requiresDataFromSource(contentType: Card.ContentType): Boolean {
        return contentType != Card.ContentType.Countdown
    }

}
