/*
 * An immutable key and value pair that can be serialized; V must itself be serializable for
 * serialization to succeed, since the value is stored as a field.
 */
package com.belravel.nba.mobile.media.video.data;

import java.io.Serializable;

/**
 * A named value of the video filter: a preset's title and what it selects.
 *
 * @param <V> the value's type
 */
public class VideoKeyValuePair<V> implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String key;
    private final V value;

    public VideoKeyValuePair(String key, V value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }
}
