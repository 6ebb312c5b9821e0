/*
 * Forwards address lookups and writes to the injected API service and returns its Flowable
 * unchanged. The service field is filled by the data component in init, so it is set before any
 * override runs. Register and update unpack an AddressRequest into positional arguments; update
 * also passes addressId first.
 */
package com.rendarex.data.interactor.address

import com.rendarex.data.client.AlriZaApiService
import com.rendarex.data.client.model.AddressResponse
import com.rendarex.data.client.model.CountryResponse
import com.rendarex.data.di.RendaRexData
import com.rendarex.data.model.AddressRequest
import io.reactivex.Flowable
import javax.inject.Inject

internal class AddressInteractorImpl : AddressInteractor {
    /**
     * The lateinit field below has no initializer, so nothing overwrites the injected value after
     * this init block runs.
     */
    init { RendaRexData.component.inject(this) }

    @Inject
    lateinit var alriZaApiService: AlriZaApiService

    override fun addressCountry(type: String, orderId: String): Flowable<CountryResponse> =
        alriZaApiService.addressCountry(type, orderId)

    override fun addressRegister(addressRequest: AddressRequest): Flowable<AddressResponse> =
        with(addressRequest) {
            alriZaApiService.addressRegister(userId, type, name, address1, address2, city, county,
                countryId, postCode, phone)
        }

    override fun addressUpdate(addressRequest: AddressRequest): Flowable<AddressResponse> =
        with(addressRequest) {
            // Arguments bind by position, so their order must match the service signature exactly.
            alriZaApiService.addressUpdate(addressId, userId, type, name, address1, address2,
                city, county, countryId, postCode, phone)
        }
}
