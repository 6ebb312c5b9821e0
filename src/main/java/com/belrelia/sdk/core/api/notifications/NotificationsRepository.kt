/*
 * Every method wraps the API's request in an AXSCall whose block first reads the signed-in user's
 * id. The id goes into the request url, so a missing profile turns into a ready-made failure
 * instead of a request.
 */
package com.belrelia.sdk.core.api.notifications

import com.belrelia.sdk.core.api.token.AXSAuthorizationApiError
import com.belrelia.sdk.core.api.user.UserRepository
import com.belrelia.sdk.core.api.with
import com.belrelia.sdk.core.models.AXSInboxNotification
import com.belrelia.sdk.core.networking.AXSCall
import com.belrelia.sdk.core.networking.AXSRequest

/**
 * The signed-in user's notification inbox. Without a signed-in user every call fails as
 * unauthorized and the service is not contacted.
 */
class NotificationsRepository(
    private val apiProvider: () -> NotificationsApi,
    private val userRepositoryProvider: () -> UserRepository,
) {

    /**
     * Read anew each time, so a sign-in or sign-out between calls is picked up.
     */
    private val userId: String? get() = userRepositoryProvider().profile?.userId

    private fun <Data : Any> call(block: (String) -> AXSRequest<Data, AXSAuthorizationApiError>) =
        AXSCall<Data, AXSAuthorizationApiError> {
            // No profile gives a request holding no data and an error flagged as unauthorized.
            userId?.let(block) ?: AXSRequest(null, AXSAuthorizationApiError().with { unauthorized = true })
        }

    fun getNotifications(page: Int, rows: Int): AXSCall<List<AXSInboxNotification>, AXSAuthorizationApiError> =
        call { apiProvider().getNotifications(it, page, rows) }

    fun markNotificationAsRead(notification: AXSInboxNotification): AXSCall<Unit, AXSAuthorizationApiError> =
        call { apiProvider().markAsRead(it, notification.id) }

    fun deleteNotification(notification: AXSInboxNotification): AXSCall<Unit, AXSAuthorizationApiError> =
        call { apiProvider().delete(it, notification.id) }
}
