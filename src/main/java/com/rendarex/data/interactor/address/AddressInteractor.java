/*
 * Declares the address operations as RxJava Flowables: registering or updating an address from an
 * AddressRequest, and fetching a country by country code together with a second code for the
 * default.
 */
package com.rendarex.data.interactor.address;

import com.rendarex.data.client.model.AddressResponse;
import com.rendarex.data.client.model.CountryResponse;
import com.rendarex.data.model.AddressRequest;

import io.reactivex.Flowable;

public interface AddressInteractor {
    Flowable<AddressResponse> addressRegister(AddressRequest address);
    Flowable<AddressResponse> addressUpdate(AddressRequest address);
    Flowable<CountryResponse> addressCountry(String countryCode, String countryCodeForDefault);
}
