/*
 * Each bind picks a url, takes the web view cached for this adapter position or creates one that
 * loads that url, and moves it into this holder's container.
 */
package com.belravel.nba.mobile.home.recycler

import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.belravel.nba.mobile.home.cards.ShadowCard
import uk.co.spurs.official.R

/**
 * A web card: the page of the card's first view (or its path) in a web view. The web view is kept
 * per card position in the adapter's cache, so a recycled card shows the page as it was instead
 * of loading it again.
 */
class WebCardViewHolder(
    itemView: android.view.View,
    private val cacheProvider: ViewHolderCacheProvider,
    private val dataProvider: MiscDataProvider?
) : BaseViewHolder(itemView) {

    private val webContainer: ViewGroup = itemView.findViewById(R.id.card_web_container)

    override fun bind(card: ShadowCard) {
        updateStyling(card.style)
        // Uses the first view's URL unless it is null or blank, and parameters.path otherwise.
        val url = card.views.firstOrNull()?.URL?.takeIf { it.isNotBlank() } ?: card.parameters.path
        // The url is loaded only when the web view is created. A later bind at the same position
        // with a different url keeps showing the cached page.
        val webView = cacheProvider.webViewMap.getOrPut(adapterPosition) {
            WebView(dataProvider?.activityRef ?: context).apply {
                webViewClient = WebViewClient()
                settings.javaScriptEnabled = true
                if (url.isNotBlank()) loadUrl(url)
            }
        }
        webContainer.removeAllViews()
        (webView.parent as? ViewGroup)?.removeView(webView)
        webContainer.addView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
}
