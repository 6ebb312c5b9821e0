/*
 * Holds one home-screen card's styling, read once from an XML style Node and then read by callers.
 * Colors are kept as raw hex strings and only become color ints when a getter is called with a
 * Context, paired with a resource color id passed to UiUtils.colorFromHex. Most boolean flags get
 * an explicit default when their child element is absent. Presets are split: an unconditioned one
 * sets defaultPreset, and the rest are collected and sorted. A second constructor copies an
 * existing Style field by field.
 */
package com.belravel.nba.mobile.home.cards

import android.content.Context
import android.text.TextUtils
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.util.DLog
import com.belravel.common.android.xml.Node
import uk.co.spurs.official.R

class Style {

    /**
     * Horizontal card margin tiers in dp; the XML value must match the constant name exactly, so
     * "MEDIUM" gives 20dp.
     */
    enum class CardHorizontalMargin(val marginInDp: Int){
        NONE(0),
        LOW(10),
        MEDIUM(20),
        HIGH(30)
    }

    /**
     * Vertical tiers differ from the horizontal ones only at LOW, which is 8dp here against 10dp.
     */
    enum class CardVerticalMargin(val marginInDp: Int){
        NONE(0),
        LOW(8),
        MEDIUM(20),
        HIGH(30)
    }

    /**
     * Card corner radius tiers in dp, selected by the BorderRadius child.
     */
    enum class CardCornerRadius(val radiusInDp: Int){
        NONE(0),
        LOW(4),
        MEDIUM(20),
        HIGH(30)
    }

    /**
     * Corner radius tiers in dp for media thumbnails, selected by the ImageBorderRadius child; its
     * MEDIUM and HIGH are smaller than the card radius tiers.
     */
    enum class CardMediaThumbRadius(val radiusInDp: Int){
        NONE(0),
        LOW(4),
        MEDIUM(15),
        HIGH(20)
    }

    val backgroundType: String
    val viewType: String
    val headerType: String
    val decoratorIconUrl: String
    val backgroundImageUrl: String
    val magnificationEffectEnabled: Boolean
    val headerImageUrl: String

    /**
     * The private color fields hold unparsed hex text; they are only exposed through the
     * Context-taking getters below, because resolving a color resource needs a Context.
     */
    private val backgroundColor: String
    private val cardBGColor: String
    val accessibilityText: String
    private val cardPrimaryTextColor: String
    private val cardSecondaryTextColor: String
    private val cardThirdTextColor: String
    private val cardPrimaryTintColor: String
    private val cardSecondaryTintColor: String
    private val cardPrimaryTintTextColor: String
    private val cardTertiaryTintColor: String
    private val cardBorderColor: String
    private val titlebarTextColor: String
    private val titlebarBackgroundColor: String
    private val cardHeaderTextColor: String
    val sponsorLogoUrl: String
    /**
     * Unlike the vals, these vars can be reassigned by callers after construction.
     */
    var cardBackgroundImageUrl: String
    var cardCarouselBackgroundImageUrl: String
    val useCustomHeaderFont: Boolean
    var extraHeaderBgUrl: String?
    var extraHeaderEnabled: Boolean
    var cardImage: String
    val mediaTypeIndicatorLabel: String

    //Booleans
    val showMediaTypeLabel: Boolean
    val showDate: Boolean
    val showStandingsRank: Boolean
    val showTitlebar: Boolean
    val useCustomFont: Boolean
    val autoScrollEnabled: Boolean
    val showShareButton: Boolean
    var shadowVisible: Boolean
    var viewShadowVisible: Boolean
    val largeMediaTypeIndicatorEnabled: Boolean
    val showPageControl: Boolean
    val showTitleUppercase: Boolean
    val showMediaAuthor: Boolean
    val showStatTextLabel: Boolean
    val showStatCategoryLabel: Boolean
    val showMediaDescription: Boolean
    val opposingTeamColorsEnabled: Boolean
    val inlineVideoEnabled: Boolean
    val inlineAudioEnabled: Boolean
    val mediaBoldTypeIndicator: Boolean
    val mediaBoldDateLabel: Boolean
    val liveIndicatorEnabled: Boolean

    /**
     * Holds only presets that carry an OverrideCondition attribute; the unconditioned one goes to
     * defaultPreset instead.
     */
    val availablePresets: MutableList<CardPreset>
    /**
     * Keeps the preset element's text rather than a CardPreset, and stays empty if no
     * unconditioned preset exists.
     */
    var defaultPreset: String = ""

    /**
     * These LOW defaults remain in effect whenever the matching XML value fails to parse in the
     * constructor.
     */
    var cardHorizontalMargin: CardHorizontalMargin = CardHorizontalMargin.LOW
    var cardVerticalMargin: CardVerticalMargin = CardVerticalMargin.LOW
    var cardCornerRadius: CardCornerRadius = CardCornerRadius.LOW
    var cardMediaThumbRadius: CardMediaThumbRadius = CardMediaThumbRadius.LOW

    /**
     * Each getter hands UiUtils.colorFromHex the Context, the stored hex string and a resource
     * color id specific to that getter.
     */
    fun getBackgroundColor(c: Context): Int {
        return UiUtils.colorFromHex(c, backgroundColor, R.color.cards_BG_color)
    }

    fun getCardBGColor(c: Context) : Int{
        return UiUtils.colorFromHex(c,cardBGColor,R.color.cards_BG_color)
    }

    /**
     * Reads the same stored cardBGColor string as getCardBGColor but passes a different resource
     * id, cards_button_BG_color.
     */
    fun getCardButtonBGColor(c: Context) : Int{
        return UiUtils.colorFromHex(c,cardBGColor,R.color.cards_button_BG_color)
    }

    fun getCardPrimaryTextColor(c: Context): Int {
        return UiUtils.colorFromHex(c,cardPrimaryTextColor,R.color.cards_primary_text_color)
    }

    fun getCardSecondaryTextColor(c: Context): Int {
        return UiUtils.colorFromHex(c,cardSecondaryTextColor,R.color.cards_secondary_text_color)
    }

    fun getCardThirdTextColor(c: Context): Int {
        return UiUtils.colorFromHex(c,cardThirdTextColor,R.color.cards_third_text_color)
    }

    fun getCardPrimaryTintColor(c: Context): Int{
        return UiUtils.colorFromHex(c,cardPrimaryTintColor,R.color.cards_tint_primary_color)
    }

    fun getCardTertiaryTintColor(c: Context) : Int{
        return UiUtils.colorFromHex(c,cardTertiaryTintColor,R.color.cards_tint_tertiary_color)
    }

    fun getCardSecondaryTintColor(c: Context): Int {
        return UiUtils.colorFromHex(c,cardSecondaryTintColor,R.color.cards_tint_secondary_color)
    }


    fun getCardBorderColor(c: Context): Int {
        return UiUtils.colorFromHex(c,cardBorderColor,R.color.cards_border_color)
    }


    fun getCardPrimaryTintTextColor(c: Context): Int{
        return UiUtils.colorFromHex(c,cardPrimaryTintTextColor,R.color.cards_primary_tint_text_color)
    }

    /**
     * Passes the platform white color resource rather than an app resource, while the titlebar
     * background getter below passes team_primary.
     */
    fun getTitlebarTextColor(c: Context) : Int {
        return UiUtils.colorFromHex(c, titlebarTextColor, android.R.color.white)
    }
    fun getTitlebarBackgroundColor(c: Context) : Int {
        return UiUtils.colorFromHex(c, titlebarBackgroundColor, R.color.team_primary)
    }

    /**
     * Passes the same resource id as getCardPrimaryTintColor, cards_tint_primary_color.
     */
    fun getCardHeaderTextColor(c: Context) : Int {
        return UiUtils.colorFromHex(c,cardHeaderTextColor,R.color.cards_tint_primary_color)
    }

    /**
     * Reads every value from child elements of styleNode; the boolean flags and the four tier
     * enums have their own default handling further down.
     */
    constructor(styleNode: Node) {
        backgroundType = styleNode.getTextForChild("BackgroundType")
        viewType = styleNode.getTextForChild("ViewType")
        // Several XML tag names differ from the property names, such as HeaderStyle for headerType
        // here and SponsorImageUrl for sponsorLogoUrl below.
        headerType = styleNode.getTextForChild("HeaderStyle")
        decoratorIconUrl = styleNode.getTextForChild("DecoratorIcon")
        backgroundImageUrl = styleNode.getTextForChild("BackgroundImage")
        magnificationEffectEnabled = styleNode.getBooleanChildWithName("MagnificationEffectEnabled")
        headerImageUrl = styleNode.getTextForChild("HeaderImage")
        backgroundColor = styleNode.getTextForChild("BackgroundColor")
        cardBGColor = styleNode.getTextForChild("CardBackgroundColor")
        accessibilityText = styleNode.getTextForChild("AccessibilityText")
        cardPrimaryTextColor = styleNode.getTextForChild("CardPrimaryTextColor")
        cardSecondaryTextColor = styleNode.getTextForChild("CardSecondaryTextColor")
        // The stored field is named third but is read from the CardTertiaryTextColor tag.
        cardThirdTextColor = styleNode.getTextForChild("CardTertiaryTextColor")
        cardPrimaryTintColor = styleNode.getTextForChild("CardPrimaryTintColor")
        cardSecondaryTintColor = styleNode.getTextForChild("CardSecondaryTintColor")
        cardPrimaryTintTextColor = styleNode.getTextForChild("CardPrimaryTintTextColor")
        cardTertiaryTintColor = styleNode.getTextForChild("CardTertiaryTintColor")
        cardBorderColor = styleNode.getTextForChild("CardBorderColor")
        titlebarTextColor = styleNode.getTextForChild("TitleBarTextColor")
        titlebarBackgroundColor = styleNode.getTextForChild("TitleBarBackgroundColor")
        cardHeaderTextColor = styleNode.getTextForChild("CardHeaderTextColor")
        sponsorLogoUrl = styleNode.getTextForChild("SponsorImageUrl")
        cardBackgroundImageUrl = styleNode.getTextForChild("CardBackgroundImageUrl")
        // Reads the same CardBackgroundImageUrl tag as the line above, so both vars start equal
        // until a caller reassigns one.
        cardCarouselBackgroundImageUrl = styleNode.getTextForChild("CardBackgroundImageUrl")
        useCustomHeaderFont = styleNode.getBooleanChildWithName("UseCustomHeaderFont")
        extraHeaderBgUrl = styleNode.getTextForChild("ExtraHeaderBackgroundUrl")
        extraHeaderEnabled = styleNode.getBooleanChildWithName("ExtraHeaderEnabled")
        cardImage = styleNode.getTextForChild("PresetBackgroundImageUrl")
        mediaTypeIndicatorLabel = styleNode.getTextForChild("TypeIndicatorOverrideLabel")
        // Each flag uses this pattern: the child's boolean value when the child exists, otherwise
        // a fixed default; with no ShowMediaTypeLabel child, the result is true.
        showMediaTypeLabel =
            if (styleNode.hasChildWithName("ShowMediaTypeLabel")) styleNode.getBooleanChildWithName(
                "ShowMediaTypeLabel"
            ) else true
        showDate = if (styleNode.hasChildWithName("ShowDate")) styleNode.getBooleanChildWithName("ShowDate") else true
        showStandingsRank =
            if (styleNode.hasChildWithName("ShowRank")) styleNode.getBooleanChildWithName("ShowRank") else true
        showTitlebar =
            if (styleNode.hasChildWithName("TitleBarVisible")) styleNode.getBooleanChildWithName("TitleBarVisible") else true
        // Defaults differ per flag; for example a missing CustomFontEnabled gives false, while a
        // missing ShowShareButton gives true.
        useCustomFont =
            if (styleNode.hasChildWithName("CustomFontEnabled")) styleNode.getBooleanChildWithName("CustomFontEnabled") else false
        autoScrollEnabled =
            if (styleNode.hasChildWithName("AutoScrollEnabled")) styleNode.getBooleanChildWithName("AutoScrollEnabled") else false
        showShareButton =
            if (styleNode.hasChildWithName("ShowShareButton")) styleNode.getBooleanChildWithName("ShowShareButton") else true
        shadowVisible =
            if (styleNode.hasChildWithName("ShadowVisible")) styleNode.getBooleanChildWithName("ShadowVisible") else false
        viewShadowVisible =
            if (styleNode.hasChildWithName("ViewShadowVisible")) styleNode.getBooleanChildWithName("ViewShadowVisible") else false
        largeMediaTypeIndicatorEnabled =
            if (styleNode.hasChildWithName("LargeTypeIndicatorEnabled")) styleNode.getBooleanChildWithName("LargeTypeIndicatorEnabled") else false
        showPageControl = if (styleNode.hasChildWithName("PageControlVisible")) styleNode.getBooleanChildWithName("PageControlVisible") else false
        showTitleUppercase =
            if (styleNode.hasChildWithName("ShowTitleUppercase")) styleNode.getBooleanChildWithName("ShowTitleUppercase") else false
        showMediaAuthor = if (styleNode.hasChildWithName("ShowMediaAuthor")) styleNode.getBooleanChildWithName("ShowMediaAuthor") else true
        showStatTextLabel =
            if (styleNode.hasChildWithName("ShowStatTextLabel")) styleNode.getBooleanChildWithName("ShowStatTextLabel") else false
        showStatCategoryLabel =
            if (styleNode.hasChildWithName("ShowStatCategoryLabel")) styleNode.getBooleanChildWithName("ShowStatCategoryLabel") else false
        showMediaDescription =
            if (styleNode.hasChildWithName("ShowMediaDescription")) styleNode.getBooleanChildWithName("ShowMediaDescription") else true
        opposingTeamColorsEnabled =
            if (styleNode.hasChildWithName("OpposingTeamColorsEnabled")) styleNode.getBooleanChildWithName("OpposingTeamColorsEnabled") else false
        inlineVideoEnabled =
            if (styleNode.hasChildWithName("InlineVideoEnabled")) styleNode.getBooleanChildWithName("InlineVideoEnabled") else false
        inlineAudioEnabled =
            if (styleNode.hasChildWithName("InlineAudioEnabled")) styleNode.getBooleanChildWithName("InlineAudioEnabled") else false

        mediaBoldTypeIndicator =
            if (styleNode.hasChildWithName("MediaBoldTypeIndicator")) styleNode.getBooleanChildWithName("MediaBoldTypeIndicator") else true

        mediaBoldDateLabel =
            if (styleNode.hasChildWithName("MediaBoldDateLabel")) styleNode.getBooleanChildWithName("MediaBoldDateLabel") else true

        liveIndicatorEnabled =
            if (styleNode.hasChildWithName("LiveIndicatorEnabled")) styleNode.getBooleanChildWithName("LiveIndicatorEnabled") else true


        availablePresets = ArrayList()
        // Each Preset child under the Presets element is sorted by its OverrideCondition
        // attribute.
        val presets = styleNode.getChildWithName("Presets").getChildrenWithName("Preset")
        for (p in presets) {
            // A preset without an override condition is the default one
            val condition: String? = p.getAttributeWithName("OverrideCondition")
            // TextUtils.isEmpty treats both a missing (null) and an empty attribute as empty, so
            // either makes this the default; if several presets qualify, the last one's text wins.
            if (TextUtils.isEmpty(condition)) {
                defaultPreset = p.text
            } else {
                availablePresets.add(CardPreset(p))
            }
        }

        // Orders the conditioned presets by CardPreset's natural ordering, which this call
        // requires CardPreset to define.
        availablePresets.sort()

        // Enum valueOf throws IllegalArgumentException for any text that is not exactly a constant
        // name, e.g. "medium" or an empty string, and the catch keeps the LOW default and only
        // logs.
        try {
            cardHorizontalMargin =
                CardHorizontalMargin.valueOf(styleNode.getTextForChild("HorizontalMargin"))
        } catch (e: IllegalArgumentException) {
            DLog.v("Style Parsing failed", "Using Default value(LOW) for Card Horizontal margin")
        }

        try {
            cardVerticalMargin =
                CardVerticalMargin.valueOf(styleNode.getTextForChild("VerticalMargin"))
        } catch (e: IllegalArgumentException) {
            DLog.v("Style Parsing failed", "Using Default value(LOW) for Card Vertical margin")
        }

        try {
            cardCornerRadius = CardCornerRadius.valueOf(styleNode.getTextForChild("BorderRadius"))
        } catch (e: IllegalArgumentException) {
            DLog.v("Style Parsing failed", "Using Default value(LOW) for Card Corner Radius")
        }

        try {
            cardMediaThumbRadius =
                CardMediaThumbRadius.valueOf(styleNode.getTextForChild("ImageBorderRadius"))
        } catch (e: IllegalArgumentException) {
            DLog.v("Style Parsing failed", "Using Default value(LOW) for Card Media Thumb Corner Radius")
        }

    }

    /**
     * Copies every field from another Style, including the vars, so the copy starts identical to
     * the source at the moment of copying.
     */
    constructor(style: Style) {
        backgroundType = style.backgroundType
        viewType = style.viewType
        headerType = style.headerType
        decoratorIconUrl = style.decoratorIconUrl
        backgroundImageUrl = style.backgroundImageUrl
        magnificationEffectEnabled = style.magnificationEffectEnabled
        showPageControl = style.showPageControl
        headerImageUrl = style.headerImageUrl
        backgroundColor = style.backgroundColor
        cardBGColor = style.cardBGColor
        accessibilityText = style.accessibilityText
        cardPrimaryTextColor = style.cardPrimaryTextColor
        cardSecondaryTextColor = style.cardSecondaryTextColor
        cardThirdTextColor = style.cardThirdTextColor
        cardPrimaryTintColor = style.cardPrimaryTintColor
        cardSecondaryTintColor = style.cardSecondaryTintColor
        cardPrimaryTintTextColor = style.cardPrimaryTintTextColor
        cardTertiaryTintColor = style.cardTertiaryTintColor
        cardBorderColor = style.cardBorderColor
        defaultPreset = style.defaultPreset
        // toMutableList builds a new list, so adding or removing presets on the copy leaves the
        // source list unchanged, though both lists point to the same CardPreset objects.
        availablePresets = style.availablePresets.toMutableList()

        cardHorizontalMargin = style.cardHorizontalMargin
        cardVerticalMargin = style.cardVerticalMargin
        cardCornerRadius = style.cardCornerRadius
        cardMediaThumbRadius = style.cardMediaThumbRadius
        titlebarBackgroundColor = style.titlebarBackgroundColor
        titlebarTextColor = style.titlebarTextColor
        showTitlebar = style.showTitlebar
        sponsorLogoUrl = style.sponsorLogoUrl
        showDate = style.showDate
        showMediaTypeLabel = style.showMediaTypeLabel
        showStandingsRank = style.showStandingsRank
        useCustomFont = style.useCustomFont
        cardHeaderTextColor = style.cardHeaderTextColor
        largeMediaTypeIndicatorEnabled = style.largeMediaTypeIndicatorEnabled
        showTitleUppercase = style.showTitleUppercase
        showShareButton = style.showShareButton
        opposingTeamColorsEnabled = style.opposingTeamColorsEnabled
        inlineVideoEnabled = style.inlineVideoEnabled
        inlineAudioEnabled = style.inlineAudioEnabled
        cardBackgroundImageUrl = style.cardBackgroundImageUrl
        cardCarouselBackgroundImageUrl = style.cardCarouselBackgroundImageUrl

        mediaBoldTypeIndicator = style.mediaBoldTypeIndicator
        mediaBoldDateLabel = style.mediaBoldDateLabel
        useCustomHeaderFont = style.useCustomHeaderFont
        extraHeaderEnabled = style.extraHeaderEnabled
        extraHeaderBgUrl = style.extraHeaderBgUrl

        liveIndicatorEnabled = style.liveIndicatorEnabled
        cardImage = style.cardImage
        mediaTypeIndicatorLabel = style.mediaTypeIndicatorLabel
        showMediaDescription = style.showMediaDescription
        showMediaAuthor = style.showMediaAuthor
        showStatCategoryLabel = style.showStatCategoryLabel
        showStatTextLabel = style.showStatTextLabel
        shadowVisible = style.shadowVisible
        viewShadowVisible = style.viewShadowVisible
        autoScrollEnabled = style.autoScrollEnabled
    }
}
