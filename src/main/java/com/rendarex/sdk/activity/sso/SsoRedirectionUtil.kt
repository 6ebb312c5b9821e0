/*
 * A static entry point for Java callers; each call overwrites the previous target.
 */
package com.rendarex.sdk.activity.sso

/**
 * Sets where the app goes after the next SSO sign-in (see SSORedirection).
 */
object SsoRedirectionUtil {
    @JvmStatic
    fun redirect(type: SSORedirectionType) {
        SSORedirection.redirectionType = type
    }
}
