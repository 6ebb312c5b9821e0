package com.belrelia.sdk.core.models;

import com.google.gson.Gson;

/**
 * Base of the SDK's plain models: each one writes itself as JSON.
 */
public class BaseModel {
    private static final Gson GSON = new Gson();

    public String toJson() {
        return GSON.toJson(this);
    }
}
