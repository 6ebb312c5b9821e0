/*
 * Describes a card with its type and expiry. Month and year default to 0 when they are unknown.
 */
package com.belrelia.sdk.core.models

/** A card the member pays with. */
data class AXSCreditCard(
    val id: String,
    val type: Type,
    val lastDigits: String?,
    val expirationMonth: Int = 0,
    val expirationYear: Int = 0
) {

    /** The card types the payment gateway knows, by the code it uses and the numbers each has. */
    enum class Type(val code: String, val pattern: Regex?) {
        /**
         * The patterns match digits only: Visa has 13 or 16 digits starting with 4, MasterCard 16,
         * American Express 15 starting with 34 or 37, and Discover 16.
         */
        Visa("VI", Regex("4[0-9]{12}(?:[0-9]{3})?")),
        MasterCard("MC", Regex("(5[1-5][0-9]{2}|2[2-7][0-9]{2})[0-9]{12}")),
        AmericanExpress("AX", Regex("3[47][0-9]{13}")),
        Discover("DS", Regex("6(?:011|5[0-9]{2})[0-9]{12}")),
        Unknown("", null);

        companion object {
            /**
             * Ignores case, so "vi" gives Visa. Null or an unknown code gives Unknown, and an
             * empty string matches Unknown's code.
             */
            fun fromCode(code: String?): Type = values().firstOrNull { it.code.equals(code, ignoreCase = true) } ?: Unknown
        }
    }
}
