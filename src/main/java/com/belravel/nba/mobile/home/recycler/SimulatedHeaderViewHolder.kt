/*
 * Fills a RecyclerView header row from a Card.Header and a Style. bind writes the title, link
 * label and description into their TextViews, loads the icon with Picasso, hides each view whose
 * source string is empty, sets the row's content description, then applies the style's text
 * colours.
 */
package com.belravel.nba.mobile.home.recycler

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobileapp.R

class SimulatedHeaderViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
    fun bind(header: Card.Header, style: Style) {
        val context = itemView.context

        // An empty URL loads nothing, and the image view is hidden further down.
        if (header.iconUrl.isNotEmpty()) {
            Picasso.get().load(header.iconUrl).into(itemView.findViewById<ImageView>(R.id.rightImage))
        }

        itemView.findViewById<TextView>(R.id.title).text = header.title
        itemView.findViewById<TextView>(R.id.link).text = header.link.label
        itemView.findViewById<TextView>(R.id.subtitle).text = header.description

        itemView.findViewById<TextView>(R.id.link).setOnClickListener {
            // The resolver may be null, in which case tapping the link does nothing; the context
            // is the one captured when bind ran.
            YCUrlResolver.get()?.resolveUrl(header.link.url, context)
        }

        with(itemView) {
            findViewById<TextView>(R.id.title).adjustVisibility(header.title)
            findViewById<TextView>(R.id.link).adjustVisibility(header.link.label)
            findViewById<TextView>(R.id.subtitle).adjustVisibility(header.description)
            findViewById<ImageView>(R.id.rightImage).adjustVisibility(header.iconUrl)
        }

        // A null or empty accessibilityText falls back to internalName, so "" gives internalName.
        if (TextUtils.isEmpty(style.accessibilityText)) {
            itemView.contentDescription = header.internalName
        } else {
            itemView.contentDescription = style.accessibilityText
        }

        applyStyling(style)
    }

    private fun applyStyling(style: Style) {
        with(itemView) {
            findViewById<TextView>(R.id.title).setTextColor(style.getCardHeaderTextColor(context))
            findViewById<TextView>(R.id.link).setTextColor(style.getCardThirdTextColor(context))
        }
    }

    /**
     * Only the exact empty string hides the view; a blank value such as " " stays VISIBLE.
     */
    private fun View.adjustVisibility(value: String) {
        this.visibility = when (value) {
            "" -> View.GONE
            else -> View.VISIBLE
        }
    }
}
