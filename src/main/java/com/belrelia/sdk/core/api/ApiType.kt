/*
 * Each path ends with a slash so buildUrl can append the endpoint directly: User with "users/7"
 * gives the base url plus "user/users/7".
 */
package com.belrelia.sdk.core.api

/**
 * The SDK's services; each is reached under its own path below the configured base url.
 */
enum class ApiType(val path: String) {
    Batch("batch/"),
    Identity("identity/"),
    Login("login/"),
    OAuth("oauth/"),
    Reporting("reporting/"),
    TeleSign("telesign/"),
    User("user/"),
    Veritix("veritix/"),
    Web("web/"),
    Web2("web2/")
}
