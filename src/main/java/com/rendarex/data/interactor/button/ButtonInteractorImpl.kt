/*
 * Fetches a button from the network when fromNetwork is true. Otherwise it reads the cache and
 * retries from the network if the cache Single fails.
 */
package com.rendarex.data.interactor.button

import com.rendarex.data.client.model.v2.response.Button
import com.rendarex.data.repository.button.ButtonRepository
import io.reactivex.Single

internal class ButtonInteractorImpl(private val buttonRepository: ButtonRepository) : ButtonInteractor {

    override fun getButtonById(id: Int, fromNetwork: Boolean): Single<Button> =
        if (fromNetwork) buttonRepository
            .getNetworkButtonById(id)
        else {
            // The network Single is built eagerly, but it is subscribed only after a cache error.
            buttonRepository
                .getCacheButtonById(id)
                .onErrorResumeNext(
                    buttonRepository
                        .getNetworkButtonById(id)
                )
        }
}
