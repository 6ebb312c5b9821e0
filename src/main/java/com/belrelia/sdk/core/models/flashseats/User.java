/*
 * A marketplace account with public fields, matching getters and toJson from BaseModel. A fresh
 * instance has 0 for both ids and null for every string, and nothing here checks that a token or
 * region id is present.
 */
package com.belrelia.sdk.core.models.flashseats;

import com.belrelia.sdk.core.models.BaseModel;

/**
 * A flash seats account linked to the signed-in user, one per member and region.
 */
public class User extends BaseModel {
    public long memberId;
    public long mobileId;
    public String token;
    public String email;
    public String firstName;
    public String lastName;
    public String regionId;

    public long getMemberId() { return memberId; }
    public long getMobileId() { return mobileId; }
    public String getToken() { return token; }
    public String getEmail() { return email; }
    public String getFirstName() { return firstName; }
    public String getLastName() { return lastName; }
    public String getRegionId() { return regionId; }
}
