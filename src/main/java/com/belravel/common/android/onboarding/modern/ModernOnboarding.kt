/*
 * Parcelable models of the modern onboarding feed, each with a secondary constructor that reads
 * one XML Node. Page holds its PageButton list and action maps, and Style holds the colours that
 * ModernOnboardingManager looks up by id. The parsing constructors fall back to the same defaults
 * as the primary ones, so both must change together when a default changes. Parcelize serializes
 * only the primary constructor's properties.
 */
package com.belravel.common.android.onboarding.modern

import android.os.Parcelable
import com.belravel.common.android.xml.Node
import kotlinx.parcelize.Parcelize
import java.util.Locale

/** How the buttons of a page are laid out. */
enum class Orientation {
    VERTICAL, HORIZONTAL;

    companion object {
        /**
         * Only HORIZONTAL, in any case and with any surrounding spaces, gives HORIZONTAL; null or
         * any other text gives VERTICAL.
         */
        fun fromString(value: String?): Orientation =
            if (value?.trim()?.uppercase(Locale.US) == "HORIZONTAL") HORIZONTAL else VERTICAL
    }
}

/** How the flow shows its progress. */
enum class ProgressViewStyle {
    BAR, DOT, NONE;

    companion object {
        /**
         * Unknown or absent text gives null rather than NONE, so a style that sets no progress
         * view can be told apart from one that hides it.
         */
        fun fromString(value: String?): ProgressViewStyle? = when (value?.trim()?.uppercase(Locale.US)) {
            "BAR" -> BAR
            "DOT" -> DOT
            "NONE" -> NONE
            else -> null
        }
    }
}

/** Colours (as #RRGGBB strings) of a page, a button or the progress view. */
@Parcelize
data class Style(
    val id: String = "",
    val textColor: String = "#FFFFFF",
    val backgroundColor: String = "#00000000",
    val borderColor: String = "#FFFFFF",
    val buttonType: String = "",
    val progressViewStyle: ProgressViewStyle? = null,
    val progressViewBackgroundColor: String = "#555555",
    val progressColor: String = "#FFFFFF",
    val gradientColor: String = "#00000000"
) : Parcelable {
    /**
     * Each missing child falls back to the primary constructor's default for that field; only the
     * progress style can stay null.
     */
    constructor(node: Node) : this(
        id = node.getAttributeWithName("id") ?: "",
        textColor = node.getTextForChild("TextColor") ?: "#FFFFFF",
        backgroundColor = node.getTextForChild("BackgroundColor") ?: "#00000000",
        borderColor = node.getTextForChild("BorderColor") ?: "#FFFFFF",
        buttonType = node.getTextForChild("ButtonType") ?: "",
        progressViewStyle = ProgressViewStyle.fromString(node.getTextForChild("ProgressViewStyle")),
        progressViewBackgroundColor = node.getTextForChild("ProgressViewBackgroundColor") ?: "#555555",
        progressColor = node.getTextForChild("ProgressColor") ?: "#FFFFFF",
        gradientColor = node.getTextForChild("GradientColor") ?: "#00000000"
    )
}

/** A button of a page: its text, the page it leads to (none ends the flow), and its actions. */
@Parcelize
data class PageButton(
    val id: String = "",
    val text: String = "",
    val targetPageId: String? = null,
    val styleId: String? = null,
    val selectedStyleId: String? = null,
    val actions: MutableList<HashMap<String, String>>? = null
) : Parcelable {
    /**
     * targetPageId, styleId and selectedStyleId stay null when absent; ModernOnboardingManager
     * resolves the style ids against its style map.
     */
    constructor(node: Node) : this(
        id = node.getAttributeWithName("id") ?: "",
        text = node.getTextForChild("Text") ?: "",
        targetPageId = node.getTextForChild("TargetPageId"),
        styleId = node.getTextForChild("StyleId"),
        selectedStyleId = node.getTextForChild("SelectedStyleId"),
        actions = readActions(node)
    )
}

/**
 * One page of the flow: its type (PAGE, DETAILPAGE, HTMLPAGE, YCURL), texts, buttons, the page
 * that follows, and the actions (permission requests, links) it launches.
 */
@Parcelize
data class Page(
    val id: String = "",
    val pageType: String = "PAGE",
    val title: String? = null,
    val description: String? = null,
    val descriptionHtml: String? = null,
    val footerHtml: String? = null,
    val imageUrl: String? = null,
    val styleId: String? = null,
    val nextPageId: String? = null,
    val buttonOrientation: Orientation = Orientation.VERTICAL,
    val buttons: MutableList<PageButton>? = null,
    val actions: MutableList<HashMap<String, String>>? = null
) : Parcelable {
    /**
     * pageType comes from the type attribute, not from a child element. With no Button children,
     * buttons is null rather than an empty list, the same as readActions does for actions.
     */
    constructor(node: Node) : this(
        id = node.getAttributeWithName("id") ?: "",
        pageType = node.getAttributeWithName("type") ?: "PAGE",
        title = node.getTextForChild("Title"),
        description = node.getTextForChild("Description"),
        descriptionHtml = node.getTextForChild("DescriptionHtml"),
        footerHtml = node.getTextForChild("FooterHtml"),
        imageUrl = node.getTextForChild("ImageUrl"),
        styleId = node.getTextForChild("StyleId"),
        nextPageId = node.getTextForChild("NextPageId"),
        buttonOrientation = Orientation.fromString(node.getTextForChild("ButtonOrientation")),
        buttons = node.getChildrenWithName("Button").map { PageButton(it) }.toMutableList().ifEmpty { null },
        actions = readActions(node)
    )
}

/** Each Action child as a map of its attributes (action, ycUrl ...); null when there is none. */
internal fun readActions(node: Node): MutableList<HashMap<String, String>>? {
    // Each Action child's attributes are copied into a new HashMap, so the page keeps its own
    // maps; two Action children give a list of two maps in document order.
    val actions = node.getChildrenWithName("Action").map { HashMap(it.attributes) }
    return if (actions.isEmpty()) null else actions.toMutableList()
}
