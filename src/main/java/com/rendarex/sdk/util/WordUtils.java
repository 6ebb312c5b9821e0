/*
 * Capitalizes words in strings: capitalize raises the first character after each whitespace run,
 * capitalizeFully first lowercases the whole string with the default locale and then does the
 * same, and capitalizeFirstLetter changes only the first character. The public wrappers pass a
 * null delimiter array, which isDelimiter treats as Character.isWhitespace.
 */
package com.rendarex.sdk.util;

import java.util.Locale;

public class WordUtils {

    public static String capitalize(String str) {
        return WordUtils.capitalize(str, null);
    }

    private static String capitalize(String str, char... delimiters) {
        int delimLen = (delimiters == null ? -1 : delimiters.length);
        // Only an empty delimiter array gives delimLen 0 and returns the string untouched; the
        // wrappers pass null, giving -1.
        if (str == null || str.length() == 0 || delimLen == 0) {
            return str;
        }
        int strLen = str.length();
        StringBuilder buffer = new StringBuilder(strLen);
        boolean capitalizeNext = true;
        for (int i = 0; i < strLen; i++) {
            char ch = str.charAt(i);

            if (WordUtils.isDelimiter(ch, delimiters)) {
                buffer.append(ch);
                capitalizeNext = true;
            } else if (capitalizeNext) {
                // Title case rather than upper case; only each word's first character changes, so
                // "hello wORLD" becomes "Hello wORLD".
                buffer.append(Character.toTitleCase(ch));
                capitalizeNext = false;
            } else {
                buffer.append(ch);
            }
        }
        return buffer.toString();
    }

    private static boolean isDelimiter(char ch, char[] delimiters) {
        if (delimiters == null) {
            return Character.isWhitespace(ch);
        }
        for (char delimiter : delimiters) {
            if (ch == delimiter) {
                return true;
            }
        }
        return false;
    }


    public static String capitalizeFirstLetter(String s) {

        if (s == null || s.isEmpty()) {
            return s;
        }

        // toUpperCase uses the default locale and may lengthen the first character, as with ß
        // becoming SS.
        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }

    public static String capitalizeFully(String str) {
        return WordUtils.capitalizeFully(str, null);
    }

    private static String capitalizeFully(String str, char... delimiters) {
        int delimLen = (delimiters == null ? -1 : delimiters.length);
        if (str == null || str.length() == 0 || delimLen == 0) {
            return str;
        }
        // "hello wORLD" becomes "hello world" here and "Hello World" after capitalize.
        str = str.toLowerCase(Locale.getDefault());
        return WordUtils.capitalize(str, delimiters);
    }
}
