/*
 * Gives every plain model a JSON form through one shared Gson instance. It also gives an empty
 * column set, which the subclasses that are stored replace.
 */
package com.belrelia.sdk.core.models;

import android.content.ContentValues;

import com.google.gson.Gson;

/**
 * Base of the SDK's plain models: each one writes itself as JSON.
 */
public class BaseModel {
    private static final Gson GSON = new Gson();

    public String toJson() {
        return GSON.toJson(this);
    }

    /** The model's columns for the flash seats database (those that are stored there say which). */
    public ContentValues toContentValues() {
        return new ContentValues();
    }
}
