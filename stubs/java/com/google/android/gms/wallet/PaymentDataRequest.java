// Stand-in for Google Pay (com.google.android.gms:play-services-wallet), which the registry does
// not serve. Called members only; the payments client answers that Google Pay is not ready, so
// no payment is made through it.
package com.google.android.gms.wallet;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the transaction, allowed payment methods, card requirements and tokenization settings of a
 * Google Pay request, set through one builder instance.
 */
public final class PaymentDataRequest {
    private TransactionInfo transactionInfo;
    private final List<Integer> allowedPaymentMethods = new ArrayList<>();
    private CardRequirements cardRequirements;
    private PaymentMethodTokenizationParameters tokenizationParameters;

    private PaymentDataRequest() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public TransactionInfo getTransactionInfo() {
        return transactionInfo;
    }

    public List<Integer> getAllowedPaymentMethods() {
        return new ArrayList<>(allowedPaymentMethods);
    }

    public CardRequirements getCardRequirements() {
        return cardRequirements;
    }

    public PaymentMethodTokenizationParameters getPaymentMethodTokenizationParameters() {
        return tokenizationParameters;
    }

    public static final class Builder {
        private final PaymentDataRequest request = new PaymentDataRequest();

        public Builder setTransactionInfo(TransactionInfo info) {
            request.transactionInfo = info;
            return this;
        }

        public Builder addAllowedPaymentMethod(int method) {
            request.allowedPaymentMethods.add(method);
            return this;
        }

        public Builder setCardRequirements(CardRequirements requirements) {
            request.cardRequirements = requirements;
            return this;
        }

        public Builder setPaymentMethodTokenizationParameters(PaymentMethodTokenizationParameters params) {
            request.tokenizationParameters = params;
            return this;
        }

        public PaymentDataRequest build() {
            return request;
        }
    }
}
