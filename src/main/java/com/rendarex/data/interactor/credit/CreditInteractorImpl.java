/*
 * Derives both the credit balance and the transaction list from one kind of credit-history request
 * to AlriZaApiService, made for the user id held in Preferences. Each public method starts its own
 * request, so subscribing to both sends two calls. Each method maps the CreditResponse to the part
 * it needs.
 */
package com.rendarex.data.interactor.credit;

import com.rendarex.data.client.CacheMode;
import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.client.model.CreditResponse;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.model.CreditTransaction;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.math.BigDecimal;
import java.util.List;

import org.reactivestreams.Publisher;

public class CreditInteractorImpl implements CreditInteractor {

    private final Preferences preferences;
    private final AlriZaApiService service;

    public CreditInteractorImpl(Preferences preferences, AlriZaApiService service) {
        this.preferences = preferences;
        this.service = service;
    }

    /**
     * Every call passes the FORCE_NETWORK cache mode. The user id is read from Preferences when
     * this method runs, not when the stream is subscribed, so a later change of user id is picked
     * up only by the next call.
     */
    private Flowable<CreditResponse> fetchCreditHistory() {
        return service.creditHistory(CacheMode.FORCE_NETWORK, preferences.getUserId());
    }

    @Override
    public Flowable<BigDecimal> creditBalance() {
        // Only the balance field of each emitted response is kept.
        return fetchCreditHistory().map(new Function<CreditResponse, BigDecimal>() {
            @Override
            public BigDecimal apply(CreditResponse creditResponse) throws Exception {
                return creditResponse.getBalance();
            }
        }).onErrorResumeNext(new Function<Throwable, Publisher<BigDecimal>>() {
            @Override
            public Publisher<BigDecimal> apply(Throwable throwable) throws Exception {
                // Failed requests are passed on so callers can tell them from a real zero balance.
                return Flowable.error(throwable);
            }
        });
    }

    @Override
    public Flowable<List<CreditTransaction>> creditHistory() {
        // As in creditBalance, errors here are passed through to the subscriber.
        return fetchCreditHistory().map(new Function<CreditResponse, List<CreditTransaction>>() {
            @Override
            public List<CreditTransaction> apply(CreditResponse creditResponse) throws Exception {
                return creditResponse.getCreditHistoryList();
            }
        });
    }
}
