/*
 * Defines the string constants "terms" and "privacy" as dialog type keys.
 */
package com.rendarex.data.helper.type

class LoginDialogsType {

    companion object {
        const val TERMS = "terms"
        const val PRIVACY = "privacy"
    }
}
