/*
 * Reads optional int and string fields from a Gson JsonObject, returning null when the field is
 * absent or JSON null.
 */
package com.rendarex.sdk.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public final class JsonUtil {

    public static Integer getIntAttribute(JsonObject content,
                                          String attributeName) {
        JsonElement element = content.get(attributeName);

        if (element != null && !(element instanceof JsonNull)) {
            // A value Gson cannot read as an int, such as "abc" or an object, throws instead of
            // giving null.
            return element.getAsInt();
        }
        return null;
    }

    public static String getStringAttribute(JsonObject content,
                                            String attributeName) {
        JsonElement element = content.get(attributeName);

        if (element != null && !(element instanceof JsonNull)) {
            // A number gives its text form, so 5 returns "5".
            return element.getAsString();
        }
        return null;
    }
}
