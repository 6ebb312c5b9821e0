/*
 * Binds a card that holds TopCategoriesCardItems. On every bind, the rows are rebuilt from the
 * selected items. The edit button hands the popup all items, the selection, eight colours from the
 * card style, the card's adapter position and isF6B. If the card has no data yet, the holder asks
 * the loader and stops after styling. The two colour overrides recolour the title and the edit
 * button.
 */
package com.belravel.nba.mobile.home.recycler

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.RedesignCardsListPopup
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.data.TopCategoriesCardItems
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import uk.co.spurs.official.R

/**
 * The top categories card: one row per category the user picked (title, value, image; a tap
 * follows its url), and an edit button that opens the screen's categories popup with every
 * category, the picked ones and the card's colours.
 */
open class TopCategoriesCardF6ViewHolder(
    itemView: View,
    private val loader: RecyclerViewDataLoader?,
    private val popup: RedesignCardsListPopup?
) : BaseViewHolder(itemView) {

    private val title: TextView = itemView.findViewById(R.id.card_top_categories_title)
    private val itemsContainer: ViewGroup = itemView.findViewById(R.id.card_top_categories_container)
    private val editButton: TextView = itemView.findViewById(R.id.card_top_categories_edit)

    /** Whether the popup edits the F6B variant's picks. */
    open val isF6B: Boolean = false

    override fun bind(card: ShadowCard) {
        // Styling runs before the data check, so a card still waiting for its data already gets
        // its colours.
        updateStyling(card.style)
        val categories = card.getItem(TopCategoriesCardItems::class.java)
        if (categories == null) {
            // Returns with the title, rows and edit listener left untouched.
            loader?.loadDataFor(card, adapterPosition)
            return
        }
        title.text = card.header?.title ?: ""
        // The container is cleared before inflating, so a recycled holder shows none of another
        // card's rows; an empty selection leaves it empty.
        itemsContainer.removeAllViews()
        val selected = categories.selectedItems
        for (item in selected) {
            val row = inflater.inflate(R.layout.card_top_categories_item, itemsContainer, false)
            row.findViewById<TextView>(R.id.card_top_categories_item_title).text = item.title
            row.findViewById<TextView>(R.id.card_top_categories_item_value).text = item.value
            val image = row.findViewById<ImageView>(R.id.card_top_categories_item_image)
            // A blank image url leaves the new row's image as the layout defines it; any other url
            // is trimmed first.
            if (!item.imageUrl.isNullOrBlank()) Picasso.get().load(item.imageUrl.trim()).into(image)
            if (!item.url.isNullOrBlank()) {
                // Rows without a url get no click listener. If the resolver's get returns null,
                // the tap does nothing.
                row.setOnClickListener { YCUrlResolver.get()?.resolveUrl(item.url, context) }
            }
            itemsContainer.addView(row)
        }
        // The style and selection are captured at bind time, so the popup opens with the colours
        // and picks of this bind.
        val style = card.style
        editButton.setOnClickListener {
            // adapterPosition is read when the button is tapped, so the popup gets the card's
            // position at that moment.
            popup?.showEditCategoriesPopup(
                categories.allItems, selected,
                style.getCardBorderColor(context), style.getCardBGColor(context), style.getCardPrimaryTintColor(context),
                style.getCardPrimaryTextColor(context), style.getCardSecondaryTextColor(context),
                style.getCardSecondaryTintColor(context), style.getCardTertiaryTintColor(context),
                style.getCardThirdTextColor(context), adapterPosition, isF6B
            )
        }
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        title.setTextColor(color)
    }

    override fun updateCardPrimaryTintColor(color: Int) {
        editButton.setTextColor(color)
    }
}
