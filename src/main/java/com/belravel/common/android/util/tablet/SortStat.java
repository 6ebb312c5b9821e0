/*
 * Reads a stats-table column from an XML node: the value from its text, and the labels and width
 * from attributes. Any that are missing keep their defaults.
 */
package com.belravel.common.android.util.tablet;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/** One column of a stats table: its value and label, and its width code (L, M or S). */
public class SortStat implements Serializable {
    public String value = "";
    public String singluarDesc = "";
    public String pluralDesc = "";
    /**
     * S is the width used when the node has no width attribute.
     */
    public String width = "S";

    public SortStat(Node node) {
        if (node == null) return;
        value = s(node.text, value);
        singluarDesc = s(node.getAttributeWithName("singular"), singluarDesc);
        pluralDesc = s(node.getAttributeWithName("plural"), pluralDesc);
        width = s(node.getAttributeWithName("width"), width);
    }

    private static String s(String v, String fallback) {
        return v == null ? fallback : v;
    }
}
