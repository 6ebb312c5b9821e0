/*
 * Zero-argument action calling reloadOrderHistory on the owner's tickets view.
 */
package com.belrelia.sdk.ui.template.tickets

internal class ReloadOrderHistoryAction(
    private val owner: ShowCallback
): () -> Unit {

    override fun invoke() {
        owner.ticketsView.reloadOrderHistory()
    }
}
