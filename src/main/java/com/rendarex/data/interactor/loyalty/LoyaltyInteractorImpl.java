/*
 * Passes loyalty calls through to a repository supplied at construction. Validation is forwarded
 * unchanged, while the group call reduces the repository's response to its first item.
 */
package com.rendarex.data.interactor.loyalty;

import com.rendarex.data.client.model.v2.response.LoyaltyGroup;
import com.rendarex.data.client.model.v2.response.LoyaltyGroupResponse;
import com.rendarex.data.client.model.v2.response.LoyaltyValidateResponse;
import com.rendarex.data.repository.loyalty.LoyaltyRepository;

import io.reactivex.Flowable;
import io.reactivex.Single;
import java.util.Map;

public class LoyaltyInteractorImpl implements LoyaltyInteractor{

    private final LoyaltyRepository loyaltyRepository;

    public LoyaltyInteractorImpl(LoyaltyRepository loyaltyRepository) {
        this.loyaltyRepository = loyaltyRepository;
    }

    @Override
    public Single<LoyaltyValidateResponse> validateLoyalty(int loyaltyId, Map<String, String> fields) {
        return loyaltyRepository.validateLoyalty(loyaltyId, fields);
    }

    @Override
    public Single<LoyaltyGroup> getLoyaltyGroup() {
        // The response's items are streamed and only the first is kept. For example, items [A, B]
        // yield A, while an empty list makes the Single fail with NoSuchElementException.
        return loyaltyRepository.getLoyaltyGroups()
                .flatMapPublisher(LoyaltyInteractorImpl::flattenItems).firstOrError();
    }

    /**
     * The raw Flowable return type lets this method reference fit flatMapPublisher's signature. A
     * null item list makes fromIterable throw, which surfaces as an error on the Single.
     */
    private static Flowable flattenItems(LoyaltyGroupResponse response) throws Exception{
        return Flowable.fromIterable(response.getItems());
    }
}
