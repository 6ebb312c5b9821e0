/*
 * Copied into a read-only map at construction, with null read as empty, so an instance can't
 * change after ImaDaiProperties holds it. Two instances are equal when their entries are, which
 * lets ImaDaiProperties compare requests by content.
 */
package com.alletec.doris.entity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Custom ad tag parameters of an IMA DAI stream request, by parameter name.
 */
public final class AdTagParameters {
    @NonNull
    private final Map<String, String> parameters;

    public AdTagParameters(@Nullable Map<String, String> parameters) {
        this.parameters = parameters == null
                ? Collections.emptyMap() : Collections.unmodifiableMap(new HashMap<>(parameters));
    }

    @Override
    public boolean equals(Object o) {
        return this == o
                || (o instanceof AdTagParameters && parameters.equals(((AdTagParameters) o).parameters));
    }

    @Override
    public int hashCode() {
        return parameters.hashCode();
    }
}
