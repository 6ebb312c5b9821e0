/*
 * A single process-wide value that keeps whatever was last set; @JvmStatic exposes static
 * accessors to Java.
 */
package com.rendarex.sdk.activity.sso

/**
 * Where the app goes once an SSO sign-in is over; the screens that start a sign-in set it, and
 * SSOActivity reads it when it finishes.
 */
object SSORedirection {
    @JvmStatic
    var redirectionType: SSORedirectionType = SSORedirectionType.MAIN_CONTENT
}
