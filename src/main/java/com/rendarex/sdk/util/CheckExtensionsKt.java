/*
 * Null-tolerant helpers: a null Integer becomes -1, and text counts as present only when it is
 * non-null and, depending on the check, either non-empty or not whitespace-only.
 */
package com.rendarex.sdk.util;

import kotlin.text.StringsKt;

public final class CheckExtensionsKt {

    public static final int checkInt(Integer value) {
        return value != null ? value.intValue() : -1;
    }


    public static final boolean isNotNullOrBlank(CharSequence charSequence) {
        return !(charSequence == null || StringsKt.isBlank(charSequence));
    }

    public static final boolean isNotNullOrEmpty(CharSequence charSequence) {
        return !(charSequence == null || charSequence.length() == 0);
    }
}
