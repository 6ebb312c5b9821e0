/*
 * A stored account keyed by settlementMethodId. The getters expose the id, name, type and
 * lastDigits but not accountNumber, which can be reached only through its public field.
 */
package com.belrelia.sdk.core.user.bank;

/**
 * A bank account stored on the user's flash account, paid into by its settlement method.
 */
public class UserBankAccount {
    public long settlementMethodId;
    public String name;
    public Type accountType;
    public String accountNumber;
    /** The last digits of the account number, as the service shows them. */
    public String lastDigits;

    /** The kinds of bank account a balance can be paid into. */
    public enum Type { Checking, Savings }

    public long getSettlementMethodId() { return settlementMethodId; }
    public String getName() { return name; }
    public Type getAccountType() { return accountType; }
    public String getLastDigits() { return lastDigits; }
}
