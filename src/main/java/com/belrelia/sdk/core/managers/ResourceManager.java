/*
 * Holds the one Gson instance the parsers share.
 */
package com.belrelia.sdk.core.managers;

import com.google.gson.Gson;

/**
 * Shared resources of the SDK: the Gson its parsers use.
 */
public class ResourceManager {
    private static final ResourceManager INSTANCE = new ResourceManager();

    /**
     * Has no registered adapters, so DateDeserializer does not apply through it. Gson instances
     * are safe to share across threads.
     */
    public final Gson gsonInstance = new Gson();

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    public Gson getGsonInstance() {
        return gsonInstance;
    }
}
