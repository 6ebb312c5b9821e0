/*
 * Reads nine values from one Style node once, at construction, into final fields: a Type, an image
 * url and a click url for each of the three slots. A missing child or a null node gives an empty
 * string or NONE, so no getter returns null.
 */
package com.belravel.common.android.model;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.Locale;

/**
 * The title bar a cards screen asks for, from its Style node: for each of the left, middle and
 * right slots what it shows (a remote image, the wordmark, or nothing) and the url a tap opens.
 */
public class DynamicTitleBarData implements Serializable {

    /**
     * Missing or unknown values map to NONE, so a value the app does not know leaves the slot
     * empty instead of failing.
     */
    public enum Type {
        NONE, GENERIC, WORDMARK;

        public static Type fromString(String value) {
            if (value == null) return NONE;
            try {
                // Trimmed and uppercased with Locale.US so the device language cannot change the
                // mapping; for example, " wordmark" gives WORDMARK.
                return valueOf(value.trim().toUpperCase(Locale.US));
            } catch (IllegalArgumentException e) {
                return NONE;
            }
        }
    }

    private final Type leftViewType;
    private final Type middleViewType;
    private final Type rightViewType;
    private final String leftImageUrl;
    private final String middleImageUrl;
    private final String rightImageUrl;
    private final String leftImageClickUrl;
    private final String middleImageClickUrl;
    private final String rightImageClickUrl;

    public DynamicTitleBarData(Node style) {
        leftViewType = Type.fromString(text(style, "TitleBarLeftLocationType"));
        // The middle slot's tags use "Mid", not "Middle".
        middleViewType = Type.fromString(text(style, "TitleBarMidLocationType"));
        rightViewType = Type.fromString(text(style, "TitleBarRightLocationType"));
        leftImageUrl = text(style, "TitleBarLeftImageUrl");
        middleImageUrl = text(style, "TitleBarMidImageUrl");
        rightImageUrl = text(style, "TitleBarRightImageUrl");
        leftImageClickUrl = text(style, "TitleBarLeftClickUrl");
        middleImageClickUrl = text(style, "TitleBarMidClickUrl");
        rightImageClickUrl = text(style, "TitleBarRightClickUrl");
    }

    /**
     * A null node and a missing child both give an empty string.
     */
    private static String text(Node node, String child) {
        String v = node == null ? null : node.getTextForChild(child);
        return v == null ? "" : v;
    }

    public Type getLeftViewType() { return leftViewType; }

    public Type getMiddleViewType() { return middleViewType; }

    public Type getRightViewType() { return rightViewType; }

    public String getLeftImageUrl() { return leftImageUrl; }

    public String getMiddleImageUrl() { return middleImageUrl; }

    public String getRightImageUrl() { return rightImageUrl; }

    public String getLeftImageClickUrl() { return leftImageClickUrl; }

    public String getMiddleImageClickUrl() { return middleImageClickUrl; }

    public String getRightImageClickUrl() { return rightImageClickUrl; }
}
