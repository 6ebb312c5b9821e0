/*
 * Shows a profile card from the ProfileData item on the card. Without that item, bind asks the
 * loader for the card's data and returns. The name is built from the first and last names, or
 * taken from the plain name field when both are empty. The email is shown as given. The photo is a
 * bitmap cached for this adapter position if one exists; otherwise the profile's image url is
 * loaded with Picasso.
 */
package com.belravel.nba.mobile.home.recycler.authgatedviewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.belravel.nba.mobile.accounts.data.ProfileData
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.RedesignCardsListPopup
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.home.recycler.ViewHolderCacheProvider
import uk.co.spurs.official.R

/**
 * The signed-in user's profile card: photo, name and email from the profile the loader fetched.
 * A photo the user just picked (kept per card position in the adapter's H15 cache) shows instead
 * of the profile's image url; without a profile the card asks the loader for it.
 */
class CardSSOProfileH15ViewHolder(
    itemView: View,
    private val loader: RecyclerViewDataLoader?,
    private val dataProvider: MiscDataProvider?,
    private val cacheProvider: ViewHolderCacheProvider?,
    private val popup: RedesignCardsListPopup?
) : BaseViewHolder(itemView) {

    private val profileImage: ImageView = itemView.findViewById(R.id.card_sso_profile_image)
    private val profileName: TextView = itemView.findViewById(R.id.card_sso_profile_name)
    private val profileEmail: TextView = itemView.findViewById(R.id.card_sso_profile_email)

    override fun bind(card: ShadowCard) {
        updateStyling(card.style)
        val profile = card.getItem(ProfileData::class.java)
        if (profile == null) {
            loader?.loadDataFor(card, adapterPosition)
            return
        }
        val first = profile[ProfileData.KEY_FIRST_NAME]?.value.orEmpty()
        val last = profile[ProfileData.KEY_LAST_NAME]?.value.orEmpty()
        // For example, "Ana" and "" give "Ana " trimmed to "Ana". When both names are empty the
        // trimmed result is "", so the KEY_NAME value is used instead.
        profileName.text = "$first $last".trim().ifEmpty { profile[ProfileData.KEY_NAME]?.value.orEmpty() }
        profileEmail.text = profile[ProfileData.KEY_EMAIL]?.value.orEmpty()
        // Keyed by adapterPosition, so a cached bitmap follows the position in the list, not the
        // profile.
        val picked = cacheProvider?.h15ProfileImageCache?.get(adapterPosition)
        val imageUrl = profile[ProfileData.KEY_PROFILE_IMAGE]?.value.orEmpty()
        // A cached bitmap wins over the url. When there is neither, the image view is not touched.
        when {
            picked != null -> profileImage.setImageBitmap(picked)
            imageUrl.isNotBlank() -> Picasso.get().load(imageUrl.trim()).into(profileImage)
        }
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        profileName.setTextColor(color)
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        profileEmail.setTextColor(color)
    }
}
