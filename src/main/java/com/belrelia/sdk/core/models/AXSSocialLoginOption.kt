/*
 * Lists the social sign-in ways.
 */
package com.belrelia.sdk.core.models

/** The social sign-in ways an app may turn on in its SDK settings. */
enum class AXSSocialLoginOption {
    FACEBOOK, BLIZZARD, APPLE
}
