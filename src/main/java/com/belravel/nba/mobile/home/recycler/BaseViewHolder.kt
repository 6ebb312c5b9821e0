/*
 * Shared plumbing for card view holders. It finds the card view, the optional container and the
 * optional background image once, and forwards analytics attributes to the card view.
 * updateStyling turns a card Style into background, border, image and colour calls. The colour
 * hooks are open and empty, so subclasses restyle their own views by overriding them.
 */
package com.belravel.nba.mobile.home.recycler

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.UiUtils
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView
import uk.co.spurs.official.R

/**
 * The base of every card view holder that CardsViewHolderFactory builds. The card layout's root is
 * an AnalyticsReportingCardView, which reports the card's impressions and clicks under the
 * analytics attributes set here; an optional R.id.card_container inside it carries the card's
 * background and border, and an optional R.id.card_background_image its background image.
 */
abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val context: Context = itemView.context

    /**
     * Throws ClassCastException when the layout root is not an AnalyticsReportingCardView.
     */
    val cardView: AnalyticsReportingCardView = itemView as AnalyticsReportingCardView

    /**
     * Null when the layout has no card_container; styling then colours the card view itself.
     */
    val container: ViewGroup? = itemView.findViewById(R.id.card_container)

    val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Null when the layout has no background image view; image calls then do nothing.
     */
    private val backgroundImage: ImageView? = itemView.findViewById(R.id.card_background_image)

    /** Binds the card (or one shadow card of a carousel) to the views. */
    abstract fun bind(card: ShadowCard)

    /** Called by the adapter before bind: the screen's analytics major, an optional minor and the card's analytics id. */
    fun setAnalyticsAttributes(major: String?, minor: String?, analyticsId: String?) {
        cardView.major = major
        // Without a minor, the card's analytics id is reported as the minor.
        cardView.minor = minor ?: analyticsId
    }

    /** The type minor that this card's impressions and clicks report. */
    fun overrideAnalyticsTypeMinor(typeMinor: String?) {
        cardView.typeMinor = typeMinor
    }

    /** A click anywhere on the card runs the action (the card view reports the click). */
    fun setCardOnClickAction(action: View.OnClickListener) {
        cardView.setOnClickListener(action)
    }

    /** Applies the card style's colours, background and corner radius through the update hooks below. */
    open fun updateStyling(style: Style) {
        val bgColor = style.getCardBGColor(context)
        val borderColor = style.getCardBorderColor(context)
        val radius = style.cardCornerRadius.radiusInDp
        // A blank or whitespace-only url counts as no image: any pending load is cancelled and the
        // image cleared, so a recycled holder does not keep a previous card's picture.
        if (style.cardBackgroundImageUrl.isNotBlank()) {
            updateCardBackgroundImage(style.cardBackgroundImageUrl, bgColor, borderColor, radius)
        } else {
            updateBackgroundAndBorderColor(bgColor, borderColor, radius)
            backgroundImage?.let {
                Picasso.get().cancelRequest(it)
                it.setImageDrawable(null)
                it.visibility = View.GONE
            }
        }
        // The text and tint hooks run in both branches, but they do nothing unless a subclass
        // overrides them.
        updateCardPrimaryTextColor(style.getCardPrimaryTextColor(context))
        updateCardSecondaryTextColor(style.getCardSecondaryTextColor(context))
        updateCardPrimaryTintColor(style.getCardPrimaryTintColor(context))
        updateCardPrimaryTintTextColor(style.getCardPrimaryTintTextColor(context))
    }

    /**
     * Without a container, only the card view's background colour is set, with no border or
     * radius. With one, a rounded rectangle with a one dp stroke in the border colour replaces the
     * container's background; a radius of 8 becomes dpToPixels(8) pixels.
     */
    open fun updateBackgroundAndBorderColor(@ColorInt cardBGColor: Int, @ColorInt cardBorderColor: Int, borderRadius: Int) {
        val target = container
        if (target == null) {
            cardView.setCardBackgroundColor(cardBGColor)
            return
        }
        val gradient = GradientDrawable()
        gradient.shape = GradientDrawable.RECTANGLE
        gradient.cornerRadius = UiUtils.dpToPixels(borderRadius).toFloat()
        gradient.setColor(cardBGColor)
        gradient.setStroke(UiUtils.dpToPixels(1), cardBorderColor)
        target.background = gradient
    }

    open fun updateCardBackgroundImage(cardBackgroundImageUrl: String, @ColorInt cardBGColor: Int, @ColorInt cardBorderColor: Int, borderRadius: Int) {
        // The colour background is still drawn beneath the image. The url is trimmed before
        // Picasso loads it, and a layout without the image view shows only the colours.
        updateBackgroundAndBorderColor(cardBGColor, cardBorderColor, borderRadius)
        backgroundImage?.let {
            Picasso.get().load(cardBackgroundImageUrl.trim()).into(it)
            it.visibility = View.VISIBLE
        }
    }

    /**
     * Empty by default, so a holder overrides only the hooks its views need.
     */
    open fun updateCardPrimaryTextColor(@ColorInt color: Int) {}

    open fun updateCardSecondaryTextColor(@ColorInt color: Int) {}

    open fun updateCardPrimaryTintColor(@ColorInt color: Int) {}

    open fun updateCardPrimaryTintTextColor(@ColorInt color: Int) {}

    /** The adapter's onViewAttachedToWindow. */
    open fun onAttachedToWindow() {}

    /** The adapter's onViewDetachedFromWindow. */
    open fun onDetachedFromWindow() {}
}
