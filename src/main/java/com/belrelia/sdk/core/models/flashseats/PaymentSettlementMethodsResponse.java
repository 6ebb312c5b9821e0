package com.belrelia.sdk.core.models.flashseats;

/** The member's payment settlement methods (nothing in the SDK reads more than its error). */
public class PaymentSettlementMethodsResponse extends BaseResonseModel {
}
