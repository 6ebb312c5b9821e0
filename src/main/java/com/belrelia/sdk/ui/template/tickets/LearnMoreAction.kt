/*
 * Sends the learn-more URL to onNavigateToWebPage, passing an empty string when the URL is null.
 */
package com.belrelia.sdk.ui.template.tickets

internal class LearnMoreAction(
    private val owner: ShowCallback,
    private val learnMoreUrl: String?
): () -> Unit {

    override fun invoke() {
        val url = learnMoreUrl ?: ""
        owner.ticketsView.onNavigateToWebPage?.invoke(url)
    }
}
