/*
 * Declares redemption of order items: one immediate request built from a payload and two codes, a
 * scheduled redemption of listed item ids with a PIN, and a stream that redeems items kept for
 * later.
 */
package com.rendarex.data.interactor.redemption;

import com.rendarex.data.client.model.SyncResponse;

import io.reactivex.Flowable;
import io.reactivex.Single;
import java.util.List;

public interface RedemptionInteractor {

    Single<SyncResponse> redeemOrderItem(String payload, String manualCode, String code);

    void scheduleRedemption(List<Integer> orderItemIds, String pinCode);

    Flowable<SyncResponse> redeemSavedOrderItems();
}
