/*
 * Zero-argument action calling openMobileId on the owner's tickets view.
 */
package com.belrelia.sdk.ui.template.tickets

internal class OpenMobileIdAction(
    private val owner: ShowCallback
): () -> Unit {

    override fun invoke() {
        owner.ticketsView.openMobileId()
    }
}
