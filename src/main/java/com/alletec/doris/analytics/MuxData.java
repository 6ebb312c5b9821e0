/*
 * The constructor copies the map and wraps it read-only, so later changes to the caller's map
 * don't reach it, and null becomes an empty map. Equality and hash depend only on the entries.
 */
package com.alletec.doris.analytics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The Mux metadata of one video view (e.g. video_title, player_name), keyed by Mux field name.
 */
public final class MuxData {
    @NonNull
    private final Map<String, Object> data;

    public MuxData(@Nullable Map<String, Object> data) {
        this.data = data == null
                ? Collections.emptyMap() : Collections.unmodifiableMap(new HashMap<>(data));
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof MuxData && data.equals(((MuxData) o).data));
    }

    @Override
    public int hashCode() {
        return data.hashCode();
    }
}
