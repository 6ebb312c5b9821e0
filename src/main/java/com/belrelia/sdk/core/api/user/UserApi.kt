/*
 * Builds the user-service requests for the signed-in account: its profile, alerts, communication
 * choices, password, recent transfer contacts and stored attributes. Almost every call goes
 * through request, which passes the trailing arguments to buildUrl for the endpoint's %s
 * placeholders, turns a non-null body into JSON, adds the required parameters and then the
 * authorization, and reads the reply with a typed Gson reader. Failures are read into
 * AXSAuthorizationApiError. Each method only returns the prepared AXSRequest and sends nothing.
 */
package com.belrelia.sdk.core.api.user

import com.belrelia.sdk.core.api.ApiType
import com.belrelia.sdk.core.api.AxsApiDelegate
import com.belrelia.sdk.core.api.token.AXSAuthorizationApiError
import com.belrelia.sdk.core.api.token.AuthorizedApi
import com.belrelia.sdk.core.communications.model.CommunicationsInfo
import com.belrelia.sdk.core.entities.network.responses.AdditionalAttribute
import com.belrelia.sdk.core.managers.locale.LocalesRepository
import com.belrelia.sdk.core.models.Communication
import com.belrelia.sdk.core.models.UserPreference
import com.belrelia.sdk.core.networking.AXSRequest
import com.google.gson.reflect.TypeToken
import java.io.InputStream
import java.net.URLEncoder

/**
 * The user service: the profile, its alerts and communications, passwords and recent contacts.
 */
class UserApi(apiDelegate: AxsApiDelegate) : AuthorizedApi(apiDelegate) {

    private fun authError(content: String, code: Int) = AXSAuthorizationApiError().apply { parse(content, code) }

    /**
     * Reified so that the anonymous TypeToken keeps the full generic type, for instance
     * List<Communication>, which a plain class literal would lose.
     */
    private inline fun <reified T> read(input: InputStream): T =
        gson.fromJson(input.reader(), object : TypeToken<T>() {}.type)

    /**
     * The required parameters are added before the authorization. The token may be null, and the
     * alerts and communications calls always pass null.
     */
    private fun <Data> request(
        method: AXSRequest.Method, endpoint: String, body: Any?, token: String?, reader: (InputStream) -> Data, vararg args: Any?
    ) = addAuthorization(addRequiredParameters(AXSRequest<Data, AXSAuthorizationApiError>(
        url = buildUrl(ApiType.User, endpoint, *args),
        method = method,
        body = body?.let { toJson(it) },
        dataReader = reader,
        errorReader = ::authError
    )), token)

    fun getUserPreferences(accessToken: String?) =
        request(AXSRequest.Method.GET, ENDPOINT_PROFILE, null, accessToken, { read<UserPreference>(it) })

    /**
     * The barcode is written onto the caller's own profile object before it is serialized. A null
     * savedBarcode therefore sends the profile without one and clears it in the caller's copy too.
     */
    fun saveUserPreferences(accessToken: String?, profile: UserPreference, savedBarcode: String?) =
        request(AXSRequest.Method.PUT, ENDPOINT_PROFILE, profile.apply { barcode = savedBarcode }, accessToken, { read<UserPreference>(it) })

    fun changePassword(userId: String, currentPassword: String, newPassword: String) =
        addAuthorization(addRequiredParameters(AXSRequest<Unit, AXSChangePasswordError>(
            url = buildUrl(ApiType.User, "users/%s/password", userId),
            method = AXSRequest.Method.PUT,
            body = toJson(mapOf("currentPassword" to currentPassword, "newPassword" to newPassword)),
            dataReader = { },
            errorReader = { content, code -> AXSChangePasswordError().apply { parse(content, code) } }
        )))

    fun changeAlertsState(userId: String, alerts: List<Communication>) =
        request(AXSRequest.Method.PUT, "users/%s/alerts", alerts, null, { read<List<Communication>>(it) }, userId)

    fun getCommunications(userId: String) =
        request(AXSRequest.Method.GET, "users/%s/communications", null, null, { read<List<CommunicationsInfo>>(it) }, userId)

    fun setCommunications(userId: String, communicationPrefs: String) =
        request(AXSRequest.Method.PUT, "users/%s/communications", mapOf("preferences" to communicationPrefs), null, { read<List<CommunicationsInfo>>(it) }, userId)

    /**
     * Only the email is URL-encoded, because it can hold characters that a query string would
     * misread: an @ becomes %40 and a + becomes %2B.
     */
    fun getRecentTransferredContactList(email: String, token: String, memberId: Long, region: LocalesRepository.RegionData) =
        request(AXSRequest.Method.GET, "flash/members/%s/contacts?regionId=%s&email=%s", null, token, { read<List<AXSRecentContact>>(it) }, memberId, region.regionId, URLEncoder.encode(email, "UTF-8"))

    /**
     * The reply body is never read, so a success carries Unit.
     */
    fun saveCovidAgreement(email: String, attribute: AdditionalAttribute) =
        request(AXSRequest.Method.POST, "users/attributes", mapOf("email" to email, "attribute" to attribute), null, { })

    companion object {
        private const val ENDPOINT_PROFILE = "users/me"
    }
}
