/*
 * Plain holder of the card form's input. With no SerializedName marks, Gson output uses the field
 * names as keys. An unset cardType stays null, and unset numbers stay 0.
 */
package com.belrelia.sdk.core.models.flashseats;

/** A credit card as the flash seats card form sends it (the card type goes as its ordinal). */
public class CreditCard {
    public enum CardType { Visa, MasterCard, AmericanExpress, Discover }

    public String fullName;
    public CardType cardType;
    public String cardNumber;
    public int expMonth;
    public int expYear;
    public String securityCode;
    public String addressLineOne;
    public String addressLineTwo;
    public String city;
    public String zipCode;
    public int stateId;
    public int countryId;
}
