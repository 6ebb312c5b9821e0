/*
 * Abstract base whose equality and hash code depend only on key, and equality holds only between
 * instances of the exact same runtime class, with two null keys counting as equal. ItemWeight
 * names three emphasis levels.
 */
package com.rendarex.sdk.model.config;

public abstract class BaseHubItem {

    protected String key;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BaseHubItem that = (BaseHubItem) o;

        return key != null ? key.equals(that.key) : that.key == null;

    }

    @Override
    public int hashCode() {
        return key != null ? key.hashCode() : 0;
    }

    public enum ItemWeight {
        NORMAL,
        IMPORTANT,
        HIGHLIGHTED
    }
}
