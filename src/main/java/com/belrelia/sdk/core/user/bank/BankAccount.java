/*
 * Holds a bank account as the user types it, including the full routing and account numbers.
 * accountType reuses UserBankAccount.Type, so entered and stored accounts share the Checking and
 * Savings kinds. Fields are public with matching getters, and nothing here checks the format of
 * the numbers or the address.
 */
package com.belrelia.sdk.core.user.bank;

/**
 * A bank account the user enters to be paid into.
 */
public class BankAccount {
    public String firstName;
    public String lastName;
    public String routingNumber;
    public String accountNumber;
    public UserBankAccount.Type accountType;
    public String address1;
    public String address2;
    public String zipCode;
    public String state;
    public String city;

    public String getFirstName() { return firstName; }
    public String getLastName() { return lastName; }
    public String getRoutingNumber() { return routingNumber; }
    public String getAccountNumber() { return accountNumber; }
    public UserBankAccount.Type getAccountType() { return accountType; }
    public String getAddress1() { return address1; }
    public String getAddress2() { return address2; }
    public String getZipCode() { return zipCode; }
    public String getState() { return state; }
    public String getCity() { return city; }
}
