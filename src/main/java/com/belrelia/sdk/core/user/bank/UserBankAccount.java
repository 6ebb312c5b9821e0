package com.belrelia.sdk.core.user.bank;

/**
 * A bank account stored on the user's flash account, paid into by its settlement method.
 */
public class UserBankAccount {
    public long settlementMethodId;
    public String name;
    public String accountType;
    public String accountNumber;

    public long getSettlementMethodId() { return settlementMethodId; }
    public String getName() { return name; }
    public String getAccountType() { return accountType; }
}
