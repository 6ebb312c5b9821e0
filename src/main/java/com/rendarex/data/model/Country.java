/*
 * Gson-filled country whose toString returns the name, so an ArrayAdapter lists countries by name.
 * A null name prints as "null".
 */
package com.rendarex.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A country that an address can be in.
 */
public class Country {
    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
