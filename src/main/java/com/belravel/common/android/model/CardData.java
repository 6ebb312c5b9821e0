/*
 * Holds one click-through url read from a CardData node, and never holds null.
 */
package com.belravel.common.android.model;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/** What a card shows and opens: its click-through url. */
public class CardData implements Serializable {

    /** Has card data. */
    public interface CardDataProvider {
        CardData getCardData();
    }

    private String clickthroughURL = "";

    public CardData(Node node) {
        if (node == null) return;
        // Both spellings of the tag are accepted, with ClickthroughURL checked first; neither
        // present, or a null node, leaves the empty string.
        String url = node.getTextForChild("ClickthroughURL");
        if (url == null) url = node.getTextForChild("ClickthroughUrl");
        clickthroughURL = url == null ? "" : url;
    }

    public String getClickthroughURL() {
        return clickthroughURL;
    }
}
