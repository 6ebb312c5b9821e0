/*
 * Wraps the TeleSign requests in deferred AXSCalls and remembers the code each one sends, so that
 * isValidCode can later check what the user typed. A new code is generated, and the API is fetched
 * from its provider, only when the call's request block runs. Sending again replaces the stored
 * code.
 */
package com.belrelia.sdk.core.api.telesign

import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.networking.AXSCall
import java.security.SecureRandom

internal class TelesignRepository(private val apiProvider: () -> TelesignApi) {

    /**
     * Zero means no code is outstanding, because generated codes are never zero.
     */
    private var verifyCode: Int = 0

    // Four-digit code, kept to check the user's input later
    private fun generateVerifyCode(): Long {
        // nextInt(8999) yields 0..8998, so codes span 1000 through 9998.
        verifyCode = SecureRandom().nextInt(8999) + 1000;
        return verifyCode.toLong();
    }

    /**
     * For example, after 4821 is sent, isValidCode(4821) returns true and clears the code, so a
     * second isValidCode(4821) returns false.
     */
    fun isValidCode(code: Int): Boolean {
        // A code is valid once, and only after one was sent; a wrong entry may be tried again.
        val valid = verifyCode != 0 && verifyCode == code
        if (valid) verifyCode = 0
        return valid
    }

    fun validatePhoneThroughCall(phoneNumber: String): AXSCall<Unit, AXSApiError> {
        return AXSCall {
            val code = generateVerifyCode()
            apiProvider().validatePhoneThroughCall(phoneNumber, code)
        }
    }

    fun validatePhoneThroughSms(phoneNumber: String): AXSCall<Unit, AXSApiError> {
        return AXSCall {
            val code = generateVerifyCode()
            apiProvider().validatePhoneThroughSms(phoneNumber, code)
        }
    }

}
