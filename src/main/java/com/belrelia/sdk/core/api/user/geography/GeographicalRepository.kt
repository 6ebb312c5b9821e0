/*
 * Returns a call that yields the signed-in user's countries with their states attached. The
 * profile email is read first, and then the geography API's country and state requests are both
 * started before either is awaited. If either request fails, the call ends there; otherwise the
 * states are grouped under their countries.
 */
package com.belrelia.sdk.core.api.user.geography

import com.belrelia.sdk.core.api.toRequest
import com.belrelia.sdk.core.api.with
import com.belrelia.sdk.core.api.token.AXSAuthorizationApiError
import com.belrelia.sdk.core.api.user.UserRepository
import com.belrelia.sdk.core.models.AXSCountry
import com.belrelia.sdk.core.models.AXSState
import com.belrelia.sdk.core.networking.AXSCall
import com.belrelia.sdk.core.networking.AXSRequest
import kotlinx.coroutines.async

class GeographicalRepository internal constructor(
    private val geoApiProvider: () -> GeographicalApi,
    private val userRepoProvider: () -> UserRepository,
) {

    private fun getStates(
        email: String,
        memberId: Long,
        regionId: String,
    ): AXSCall<List<AXSState>, AXSAuthorizationApiError> {
        return AXSCall {
            geoApiProvider().getStates(email, memberId, regionId)
        }
    }

    fun getCountries(memberId: Long, regionId: String): AXSCall<List<AXSCountry>,
            AXSAuthorizationApiError> =
        AXSCall {
            val profile = userRepoProvider().getProfile()
            // Without a profile email no request is sent, and the call yields no data, an
            // unauthorized error and response code 0.
            val email = profile?.email ?: return@AXSCall AXSRequest(
                null,
                AXSAuthorizationApiError().with { unauthorized = true },
                0
            )

            // Countries and states are loaded in parallel, then states are attached to their country
            val countryRequest = async {
                AXSCall {
                    geoApiProvider().getCountries(email, memberId, regionId)
                }.executeAsync()
            }
            val stateRequest = async {
                getStates(email, memberId, regionId).executeAsync()
            }

            val response = countryRequest.await()
            val stateResponse = stateRequest.await()

            // Countries are checked first, so when both requests fail the country error is the one
            // returned.
            if (response.data == null) {
                return@AXSCall response.toRequest()
            }
            if (stateResponse.data == null) {
                return@AXSCall AXSRequest(
                    null,
                    stateResponse.error,
                    stateResponse.responseCode
                )
            }

            // States whose countryId matches no country are dropped. For example, states for
            // countries 1, 1 and 2 against countries 1 and 3 give country 1 two states and country
            // 3 an empty list.
            val result = response.data!!.map { country ->
                country.copy(states = stateResponse.data!!.filter { it.countryId == country.id })
            }
            // The error and response code passed on come from the state response, not the country
            // response.
            AXSRequest(result, stateResponse.error, stateResponse.responseCode)
        }
}
