/*
 * Contract for loading a single button by integer id as an RxJava Single, with a force-refresh
 * flag.
 */
package com.rendarex.data.interactor.button;

import com.rendarex.data.client.model.v2.response.Button;

import io.reactivex.Single;

public interface ButtonInteractor {
    Single<Button> getButtonById(int buttonId, boolean isForceRefresh);
}
