package com.belrelia.sdk.ui.template.tickets

private class SendVerificationEmailAction(
    private val owner: ShowCallback
): () -> Unit {

    /**
     * The model sends the verification email.
     */
    override fun invoke() {
        owner.ticketsView.model.sendVerificationEmail()
    }
}
