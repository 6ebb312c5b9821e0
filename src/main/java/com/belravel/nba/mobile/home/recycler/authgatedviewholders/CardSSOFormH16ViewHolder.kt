/*
 * Shows a form card whose rows are built from the InfoGateFieldData items in the card's data. If
 * the card has no such items, bind only asks the loader for the card's data and shows nothing
 * else. Otherwise bind builds a CardSSOFormH16LayoutInflater tied to a fresh coroutine scope and
 * seeds it with the values cached for this position. It then clears the container and adds one row
 * per field from a coroutine on the main dispatcher. The inflater reports each profile change
 * through the listener, which writes a copy into the cache under the bound position. Detaching the
 * view cancels the job, which stops any rows still being added.
 */
package com.belravel.nba.mobile.home.recycler.authgatedviewholders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.RedesignCardsListPopup
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.home.recycler.ViewHolderCacheProvider
import com.belravel.nba.mobile.home.recycler.utils.CardSSOFormH16LayoutInflater
import com.belravel.nba.mobile.home.recycler.utils.ProfileUpdateListener
import com.belravel.nba.mobile.infogate.data.InfoGateFieldData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import uk.co.spurs.official.R

/**
 * The profile form card: one form row per field the loader fetched (CardSSOFormH16LayoutInflater
 * builds each by its type). What the user enters is kept per card position in the adapter's H16
 * cache, so a recycled card shows it again; without fields the card asks the loader for them.
 */
class CardSSOFormH16ViewHolder(
    itemView: View,
    private val loader: RecyclerViewDataLoader?,
    private val cacheProvider: ViewHolderCacheProvider?,
    private val dataProvider: MiscDataProvider?,
    private val popup: RedesignCardsListPopup?
) : BaseViewHolder(itemView) {

    private val formTitle: TextView = itemView.findViewById(R.id.card_sso_form_title)
    private val formLayout: ViewGroup = itemView.findViewById(R.id.card_sso_form_container)
    /**
     * Replaced on every bind, so each bind has its own job. Cancelling the previous one stops that
     * bind's coroutine from adding rows of an earlier card to this reused container.
     */
    private var job = Job()

    override fun bind(card: ShadowCard) {
        updateStyling(card.style)
        // Anything that is not a List, or a list with no InfoGateFieldData in it, gives an empty
        // list and takes the loader path.
        val fields = (card.data as? List<*>)?.filterIsInstance<InfoGateFieldData>().orEmpty()
        if (fields.isEmpty()) {
            loader?.loadDataFor(card, adapterPosition)
            return
        }
        formTitle.text = card.header?.title ?: ""
        // The old job is cancelled before the new one is created, so only the latest bind can add
        // rows.
        job.cancel()
        job = Job()
        val scope = CoroutineScope(Dispatchers.Main + job)
        // Read once at bind time, so the listener below always writes under the position this bind
        // saw.
        val position = adapterPosition
        val saved = cacheProvider?.h16SSOFormCache?.get(position)
        val formInflater = CardSSOFormH16LayoutInflater(dataProvider?.inflater ?: inflater, context, dataProvider?.activityRef, scope,
            object : ProfileUpdateListener {
                override fun onProfileUpdated(newProfileData: MutableMap<String, String>) {
                    // A copy is stored, so later changes the inflater makes to its own map do not
                    // alter the cached entry.
                    cacheProvider?.h16SSOFormCache?.put(position, HashMap(newProfileData))
                }
            })
        if (saved != null) {
            // Copied as well, so edits in this form do not write straight into the cached map.
            formInflater.oldProfileData = HashMap(saved)
        }
        // Rows from the previous bind are removed before new ones are added. Rows then appear in
        // the same order as fields.
        formLayout.removeAllViews()
        val style = card.style
        scope.launch {
            for (field in fields) {
                formInflater.getFieldLayoutView(field, formLayout, style)?.let { formLayout.addView(it) }
            }
        }
    }

    override fun onDetachedFromWindow() {
        job.cancel()
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        formTitle.setTextColor(color)
    }
}
