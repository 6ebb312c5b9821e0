/*
 * Immutable once built: id and name are set only by the constructor and have no setters.
 */
package com.rendarex.data.model;

import java.io.Serializable;

/**
 * A loyalty group that an offer is reserved for.
 */
public class LoyaltyGroup implements Serializable {
    private String id;
    private String name;

    public LoyaltyGroup(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
