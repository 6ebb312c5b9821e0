/*
 * Gson deserializer that builds a java.net.URL from a string element. Null or blank input yields
 * null, and any exception raised while parsing leaves deserialize as is, including checked ones.
 */
package com.rendarex.data.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.net.URL;

import kotlin.text.StringsKt;

public final class UrlDeserializer implements JsonDeserializer<URL> {
    /**
     * Stateless shared instance; the constructor is private.
     */
    public static final UrlDeserializer INSTANCE = new UrlDeserializer();

    private UrlDeserializer() {
    }

    @Override
    public URL deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        try {
            String url = null;

            if (json != null) {
                url = json.getAsString();
            }

            // Blank means empty or whitespace only, so "   " returns null instead of reaching the
            // URL constructor and failing there.
            if (!(url == null || StringsKt.isBlank(url))) {
                return new URL(url);
            }

            return null;
        } catch (Throwable throwable) {
            // sneakyThrow always throws, so this throw never runs; it only gives the catch block a
            // terminating statement.
            throw sneakyThrow(throwable);
        }
    }

    // rethrows checked exceptions such as MalformedURLException unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
