package com.rendarex.data.client.model;

/**
 * Each translation carries the language it applies to.
 */
public interface Translation {
    String getLanguage();
}
