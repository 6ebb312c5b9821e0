/*
 * Holds a mutable title and description; being Serializable, it can be put in an intent or bundle,
 * and its fields can be changed after creation.
 */
package com.belravel.nba.mobile.rewards;

import java.io.Serializable;

/**
 * Texts of the loyalty / account recovery screens that a screen hands to its fragments.
 */
public class LoyaltyConfigData implements Serializable {

    private static final long serialVersionUID = 1L;

    public String title;
    public String description;

    public LoyaltyConfigData(String title, String description) {
        this.title = title;
        this.description = description;
    }
}
