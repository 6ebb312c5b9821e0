/*
 * String helpers that treat null, blank and the literal text "null" alike as empty. A small
 * wrapper created by string() offers case-insensitive contains and equals checks, which return
 * false whenever either side is empty by that rule.
 */
package com.valrorio.meridian.util;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class Strings {
    public static boolean isNullOrEmpty(String test) {
        // The text is trimmed before both tests, so "  null " counts as empty, as does "   ".
        return (test == null || test.trim().length() == 0 || "null".equals(test.trim()));
    }

    public static String jsonArrayToCommaSeparatedString(JSONArray jsonArray) {
        List<String> stringList = new ArrayList<>();
        try {
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); ++i) {
                    stringList.add(jsonArray.get(i).toString());
                }
            }
        } catch (JSONException e) {
            Log.e("Strings", "Error converting JSON array to comma separated string", e);
        }
        // Elements are joined with "," and no spaces. A null array gives "", and if reading an
        // element fails, the elements gathered before it are still joined.
        return TextUtils.join(",", stringList);
    }

    private String value;

    /**
     * Wraps the string without checking it; null is allowed and simply makes contains and equals
     * return false.
     */
    public static Strings string(String str) {
        Strings strings = new Strings();
        strings.value = str;
        return strings;
    }

    public boolean contains(String needle) {
        if (isNullOrEmpty(value)) { return false; }
        if (isNullOrEmpty(needle)) { return false; }
        return value.toLowerCase().contains(needle.toLowerCase());
    }

    /**
     * This overloads equals(String) rather than overriding equals(Object). Both sides empty, such
     * as "" and null, still gives false, while "Abc" and "aBC" give true.
     */
    public boolean equals(String other) {
        if (isNullOrEmpty(value)) { return false; }
        if (isNullOrEmpty(other)) { return false; }
        return value.equalsIgnoreCase(other);
    }
}
