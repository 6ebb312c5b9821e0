/*
 * Renders an inline ad card in the home feed as one of two things: a banner loaded from an ad unit
 * ID, or a static image with a click-through. bind takes the inline ad item from the ShadowCard,
 * registers an impression callback on the card view and resets the click action to a no-op. It
 * then branches on the ad type. The DOUBLECLICK type builds a fresh AdView inside the container.
 * Any other type loads image_url into the image view and installs a listener that logs an
 * analytics click and opens either a resolved in-app intent or WebActivity. Each branch shows its
 * own view and hides the other.
 */
package com.belravel.nba.mobile.home.recycler.adsviewholders

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.squareup.picasso.Picasso
import com.belravel.common.android.ads.AdData
import com.belravel.common.android.analytics.AnalyticsManager
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.integration.util.URLResolver
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobile.web.WebActivity
import com.belravel.nba.mobileapp.R

class CardAdG1ViewHolder (itemView: View) : BaseViewHolder(itemView) {
    private val adImage: ImageView = itemView.findViewById(R.id.ad_image)
    private val adViewContainer: ViewGroup = itemView.findViewById(R.id.ad_view_container)

    override fun bind(card: ShadowCard) {
        // When getInlineAdItem returns null the run block is skipped, so nothing on the holder
        // changes and the views keep whatever an earlier bind left.
        Card.getInlineAdItem(card)?.run {
            // adapterPosition is read inside the runnable, so the reported position is the one at
            // impression time, not at bind time; the last argument is true only when the item has
            // a doubleclick_id.
            cardView.setCardImpCustomAction(Runnable {
                cardView.redesignAnalyticsReporter.reportInlineAdCardImpressionEvent(
                    cardView.major, cardView.minor, id, null, adapterPosition.toString(), doubleclick_id != null
                )
            })

            // The click action is reset first so a recycled holder never keeps the previous card's
            // listener; the banner branch leaves it as this no-op.
            setCardOnClickAction(View.OnClickListener { })

            // Any type string that does not map to DOUBLECLICK takes the image path.
            if (AdData.Type.fromString(type) == AdData.Type.DOUBLECLICK) {
                // With the DOUBLECLICK type but a null doubleclick_id, no view is shown or hidden.
                if (doubleclick_id != null) {
                    adImage.hide()

                    // Clearing the container keeps a single AdView per bind; without it each
                    // rebind would stack another banner.
                    adViewContainer.removeAllViews()

                    // A new AdView is created on every bind; the size and ad unit ID are set
                    // before loadAd is called.
                    val mAdView = AdView(context)
                    mAdView.adSize = AdSize.BANNER
                    mAdView.adUnitId = doubleclick_id

                    val params = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT)
                    adViewContainer.addView(mAdView, params)
                    // The request registers one test device ID; the ad itself loads asynchronously
                    // after the container is shown.
                    val adRequest = AdRequest.Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .build()
                    mAdView.loadAd(adRequest)

                    adViewContainer.show()
                }
            } else {
                // An empty image_url shows nothing and keeps the empty click action set above.
                if (image_url.isNotEmpty()) {
                    adImage.show()
                    adViewContainer.hide()

                    Picasso.get().load(image_url).into(adImage)

                    // On click, the analytics event is sent before any navigation, so it is logged
                    // even when no activity is started.
                    setCardOnClickAction(View.OnClickListener {
                        AnalyticsManager.registerInlineClickEvent(
                            context.resources.getString(uk.co.spurs.official.R.string.analytics_res_major_home),
                            null,
                            id,
                            context.resources.getString(uk.co.spurs.official.R.string.app_id)
                        )

                        // An empty clickthrough_url records the click but opens nothing.
                        if (clickthrough_url.isNotEmpty()) {
                            // The "http" prefix also matches "https", so both open in WebActivity;
                            // every other scheme goes through the resolver with DO_NOT_LAUNCH,
                            // which returns an intent that is started below.
                            val intent: Intent = if (!clickthrough_url.startsWith("http")) {
                                // non-web urls are resolved to an in-app destination
                                YCUrlResolver.get().intentForUrl(clickthrough_url, context, URLResolver.LaunchType.DO_NOT_LAUNCH)
                            } else {
                                // The extras use literal string keys, so WebActivity must read
                                // exactly these keys.
                                Intent(context, WebActivity::class.java)
                                    .putExtra("Web activity extra url", clickthrough_url)
                                    .putExtra("Web activity extra title", title)
                                    .putExtra("Web activity extra analytics major res", "AD_WEB")
                                    .putExtra("Web activity extra analytics minor res", id)
                            }
                            context.startActivity(intent)
                        }
                    })
                }
            }
        }
    }
}
