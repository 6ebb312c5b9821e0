/*
 * The identity lives in the cache manager, and every read goes there. A new identity with a random
 * app id is made and stored only when the cache is empty. Linking and unlinking rewrite that
 * cached copy.
 */
package com.belrelia.sdk.core.api.identity

import android.os.Build
import com.belrelia.sdk.core.cache.CacheManager
import com.belrelia.sdk.core.models.AXSIdentity
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.networking.AXSCall
import java.util.UUID

/**
 * Keeps this device's identity in the cache and tells the identity service who uses it.
 */
class IdentityRepository internal constructor(
    private val identityApiProvider: () -> IdentityApi,
    private val cacheManagerProvider: () -> CacheManager
) {
    /** The cached identity, made on first use with a new app id. */
    @get:JvmName("identity")
    val identity: AXSIdentity
        get() = cacheManagerProvider().identity ?: AXSIdentity(
            axsAppId = UUID.randomUUID().toString(),
            deviceName = "${Build.MANUFACTURER} ${Build.MODEL}",
            operatingSystem = "Android ${Build.VERSION.RELEASE}",
            type = "phone"
        ).also { cacheManagerProvider().identity = it }

    val axsAppId: String get() = identity.axsAppId

    fun getIdentity(): AXSIdentity = identity

    /** Links the identity to the user, publishing the linked identity. */
    fun linkIdentity(userId: String?): AXSCall<Unit, AXSApiError> = AXSCall {
        // The copy keeps the app id and device fields; only userId changes.
        val linked = identity.copy(userId = userId)
        // Cached before the identity API builds its request, so the link is stored whatever the
        // request's outcome.
        cacheManagerProvider().identity = linked
        identityApiProvider().linkIdentity(linked)
    }

    /** Drops the user from the identity; the next publish sends it anonymous. */
    fun unlinkIdentity() {
        // Reading identity here may itself create and cache a new identity if none was stored.
        cacheManagerProvider().identity = identity.copy(userId = null)
        cacheManagerProvider().isIdentityPublished = false
    }
}
