/*
 * Declares callbacks a card list host implements to show popups. One edits the chosen top
 * categories, given the full and selected lists, colour ints, the adapter position and a flag. The
 * other shows a title and message.
 */
package com.belravel.nba.mobile.home.cards

import com.belravel.nba.mobile.home.data.TopCategoriesCardItem

interface RedesignCardsListPopup {
    fun showEditCategoriesPopup(
            allCategoryItems:ArrayList<TopCategoriesCardItem>,
            selectedCategoryItems:ArrayList<TopCategoriesCardItem>,
            borderColor:Int,
            backgroundColor:Int,
            tintColor:Int,
            primaryTextColor:Int,
            secondaryTextColor:Int,
            secondaryTintColor:Int,
            tertiaryTintColor:Int,
            tertiaryTextColor:Int,
            adapterPosition:Int,
            isF6B:Boolean
    )

    fun showMessagePopup(title: String, message:String)
}
