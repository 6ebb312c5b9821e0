/*
 * Holds a string key and a value of any type, and is serialisable when the value is.
 */
package com.belravel.common.android.util;

import java.io.Serializable;

/**
 * A string key with a value; the value is a String unless the type says otherwise.
 */
public class KeyValuePair<V> implements Serializable {
    public String key;
    public V value;

    public KeyValuePair(String key, V value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() { return key; }

    public V getValue() { return value; }

    /**
     * Because toString returns the key, views that render items through toString, such as an
     * ArrayAdapter list, show the key.
     */
    @Override
    public String toString() { return key; }
}
