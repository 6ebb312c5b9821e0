/*
 * Zero-argument action that asks the tickets view's model to sendVerificationEmail.
 */
package com.belrelia.sdk.ui.template.tickets

internal class SendVerificationEmailAction(
    private val owner: ShowCallback
): () -> Unit {

    override fun invoke() {
        owner.ticketsView.model.sendVerificationEmail()
    }
}
