/*
 * A mutable holder for two values of any types, serialisable when both values are.
 */
package com.belravel.common.android.util;

import java.io.Serializable;

public class Pair<F, S> implements Serializable {
    public F first;
    public S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public F getFirst() { return first; }

    public S getSecond() { return second; }

    /**
     * getKey and getValue are aliases for first and second, so a Pair can be read the same way as
     * a KeyValuePair.
     */
    public F getKey() { return first; }

    public S getValue() { return second; }
}
