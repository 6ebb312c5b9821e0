package com.belrelia.sdk.ui.content.auth.signin

import com.belrelia.sdk.core.models.AXSSocialLoginOption

/** What the sign-in screen shows besides its form. */
object SignIn {

    /** The banners the sign-in screen shows. */
    enum class Notification { ResetPasswordSent, Error, JustSignedOut }

    /** A sign-in way offered in the "more ways" sheet and what choosing it does. */
    class ProviderData(
        val provider: AXSSocialLoginOption,
        val isEnabled: Boolean,
        val handler: () -> Unit
    )
}
