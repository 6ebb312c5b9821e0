/*
 * Holds recipient details for a transfer; equality and hashing use only the email when it is set.
 */
package com.belrelia.sdk.core.models

data class AXSTransferRecipient(
    val transferActionId: String? = null,
    val email: String?,
    val firstName: String?,
    val lastName: String?,
    val message: String? = null
) {
    /**
     * Two recipients with the same non-null email are equal even if their names differ.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is AXSTransferRecipient) {
            if (email != null) {
                email == other.email
            } else super.equals(other)
        } else {
            super.equals(other)
        }
    }

    override fun hashCode(): Int {
        return email?.hashCode() ?: 0
    }
}
