package com.belrelia.sdk.ui.data

/** Values the screens' forms share. */
object Constants {
    /** An address: something, one @, a domain with at least one dot. */
    const val VALIDATION_EMAIL_REGEXP = "^[A-Za-z0-9._%+'-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$"
}
