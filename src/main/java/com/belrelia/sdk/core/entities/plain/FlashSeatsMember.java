/*
 * Holds one member's account details as plain values: ids, email, first and last name, token and
 * region id. The seven-argument constructor sets every field at once and there are no setters, so
 * values change only through construction. The empty constructor leaves the numbers at 0 and the
 * strings null.
 */
package com.belrelia.sdk.core.entities.plain;

public class FlashSeatsMember {
    private long memberId;
    private String email;
    private String firstName;
    private String lastName;
    private long mobileId;
    private String token;
    private String regionId;

    public FlashSeatsMember(){}

    public FlashSeatsMember(long memberId, String email, String firstName, String lastName, long mobileId, String token, String regionId) {
        this.memberId = memberId;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.mobileId = mobileId;
        this.token = token;
        this.regionId = regionId;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * Joins the two names with one space; a null part appears as the text null, so a null lastName
     * gives a result ending in " null".
     */
    public String getFullName() {
        return firstName + " " + lastName;
    }

    public String getLastName() {
        return lastName;
    }

    public long getMemberId() {
        return memberId;
    }

    public long getMobileId() {
        return mobileId;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getToken() {
        return token;
    }

}
