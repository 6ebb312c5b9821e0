/*
 * Contract exposing the credit balance and the list of credit transactions as RxJava Flowable
 * streams.
 */
package com.rendarex.data.interactor.credit;

import com.rendarex.data.model.CreditTransaction;

import io.reactivex.Flowable;

import java.math.BigDecimal;
import java.util.List;

public interface CreditInteractor {
    Flowable<BigDecimal> creditBalance();

    Flowable<List<CreditTransaction>> creditHistory();
}
