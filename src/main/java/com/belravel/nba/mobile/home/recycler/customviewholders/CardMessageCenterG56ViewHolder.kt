/*
 * Binds a message-centre card by filling a title, body and date from the card's message item and
 * making the whole card open the action held in the item's JSON payload. The card's style is
 * applied last, through the color overrides that split primary and secondary text colors across
 * the three text views.
 */
package com.belravel.nba.mobile.home.recycler.customviewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONException
import org.json.JSONObject
import uk.co.spurs.official.R

class CardMessageCenterG56ViewHolder(itemView: View) : BaseViewHolder(itemView) {

    private val messageIconView: ImageView = itemView.findViewById(R.id.card_message_icon)
    private val messageTitleView: TextView = itemView.findViewById(R.id.card_message_title)
    private val messageMessageView: TextView = itemView.findViewById(R.id.card_message_message)
    private val messageDateView: TextView = itemView.findViewById(R.id.card_message_date)

    override fun bind(card: ShadowCard) {
        // With no message item, nothing is bound and the views keep what they showed before, but
        // styling below still runs.
        Card.getMessageItem(card)?.let { messageItem ->
            messageTitleView.text = messageItem.title
            messageMessageView.text = messageItem.alert
            // receiveTime is taken as epoch milliseconds and formatted in the device's default
            // locale.
            messageDateView.text = SimpleDateFormat("MMMM dd, hh:mm").format(Date(messageItem.receiveTime)).toString()

            itemView.findViewById<View>(R.id.card_parent_container).setOnClickListener {
                try {
                    if (messageItem.payload != null)
                        // The payload must be a JSON object with a string "action". A malformed
                        // payload or a missing key throws JSONException, which is only logged, so
                        // the tap does nothing.
                        YCUrlResolver.get()!!.resolveUrl(JSONObject(messageItem.payload).getString("action"), context)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
        updateStyling(card.style)
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        messageTitleView.setTextColor(color)
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        messageMessageView.setTextColor(color)
        messageDateView.setTextColor(color)
    }
}
