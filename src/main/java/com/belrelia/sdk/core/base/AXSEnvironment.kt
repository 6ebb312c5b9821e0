/*
 * Names the service environment the SDK talks to.
 */
package com.belrelia.sdk.core.base

/**
 * The SDK's service environments; each has its own social sign-in settings.
 */
enum class AXSEnvironment {
    QA,
    STAGING,
    PRODUCTION
}
