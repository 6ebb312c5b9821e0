/*
 * Holds what a card's view holder binds, as public fields with plain getters. The copy constructor
 * makes a shadow for one item of a carousel or grid: it takes the source's fields by reference and
 * changes only the position, so getItem and getMediaItem pick that item from the shared data list.
 * getResolvedPreset chooses the layout preset from the style, and the reporting string joins that
 * preset to the card type.
 */
package com.belravel.nba.mobile.home.cards;

import java.util.HashMap;
import java.util.List;

import com.belravel.common.android.model.MediaItem;

/**
 * What a card's view holder binds: the card's type, content, style, parameters, views and the data
 * loaded for it, with the position of the item it shows. A carousel or grid binds one shadow per
 * item of its card ({@link #ShadowCard(ShadowCard, int)}): the same card seen at another position,
 * sharing its data.
 */
public class ShadowCard {

    public String id = "";
    public String internalName = "";
    public String analyticsId = "";
    public Card.CardType cardType = Card.CardType.Unknown;
    public Card.ContentType contentType = Card.ContentType.Unknown;
    public Style style;
    public Card.Parameters parameters = new Card.Parameters();
    public Card.Header header;
    public View[] views = new View[0];
    public Card.Button[] buttons = new Card.Button[0];
    /** Extra name/value pairs of the card (AdditionalData), e.g. StatsNode. */
    public HashMap<String, String> additionalCardData = new HashMap<>();
    /** The card's items (a List), set from its source or by the loader; null until loaded. */
    public Object data;
    /** Index of the item this card shows in its data. */
    public int carouselPosition = 0;

    /**
     * For subclasses that fill the fields themselves.
     */
    protected ShadowCard() {
    }

    /** The card {@code source} showing its item at {@code carouselPosition}. */
    public ShadowCard(ShadowCard source, int carouselPosition) {
        // The fields come from the source first and the position is set after, because copyFrom
        // also copies the source's position.
        copyFrom(source);
        this.carouselPosition = carouselPosition;
    }

    /**
     * Assigns by reference. The shadow and its source share the same parameters, header, style,
     * arrays, map and data object, so a change inside one of them shows in both. setData on one of
     * them replaces only its own field.
     */
    protected void copyFrom(ShadowCard source) {
        id = source.id;
        internalName = source.internalName;
        analyticsId = source.analyticsId;
        cardType = source.cardType;
        contentType = source.contentType;
        style = source.style;
        parameters = source.parameters;
        header = source.header;
        views = source.views;
        buttons = source.buttons;
        additionalCardData = source.additionalCardData;
        data = source.data;
        carouselPosition = source.carouselPosition;
    }

    public String getId() {
        return id;
    }

    public String getAnalyticsId() {
        return analyticsId;
    }

    public Card.CardType getCardType() {
        return cardType;
    }

    public Card.ContentType getContentType() {
        return contentType;
    }

    public Style getStyle() {
        return style;
    }

    public Card.Parameters getParameters() {
        return parameters;
    }

    public View[] getViews() {
        return views;
    }

    public HashMap<String, String> getAdditionalCardData() {
        return additionalCardData;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getCarouselPosition() {
        return carouselPosition;
    }

    /** Number of items loaded for the card (0 until loaded). */
    public int getItemCount() {
        // Only a List is counted; any other data counts as 0.
        return data instanceof List ? ((List<?>) data).size() : 0;
    }

    /** The item at the card's position when it is of {@code type}, else null. */
    public <T> T getItem(Class<T> type) {
        // Example: with three items, position 1 gives the second item if it is an instance of
        // type, and position 3 or -1 gives null. Data that is not a List is returned itself when
        // it is of the type.
        if (data instanceof List) {
            List<?> items = (List<?>) data;
            if (carouselPosition >= 0 && carouselPosition < items.size() && type.isInstance(items.get(carouselPosition))) {
                return type.cast(items.get(carouselPosition));
            }
        } else if (type.isInstance(data)) {
            return type.cast(data);
        }
        return null;
    }

    public MediaItem getMediaItem() {
        return getItem(MediaItem.class);
    }

    /** The preset that lays the card out: the first conditional preset that applies, else the default one. */
    public String getResolvedPreset() {
        // With no style there is no preset.
        if (style == null) {
            return "";
        }
        // Presets are tried in the order getAvailablePresets returns them, each against the
        // current configuration, so the result can change after a rotation.
        for (CardPreset preset : style.getAvailablePresets()) {
            if (preset.applies()) {
                return preset.getName();
            }
        }
        return style.getDefaultPreset() != null ? style.getDefaultPreset() : "";
    }

    /** The card has a header (title, description, icon or link) shown above it. */
    public boolean hasCardHeader() {
        return header != null && !header.isEmpty();
    }

    /** The card type as mParticle reports the placement: "Single", "Carousel", ... with the preset. */
    public String getCardTypeMParticleString() {
        String preset = getResolvedPreset();
        // E.g. a Carousel card with preset "Large" gives "Carousel_Large"; with no preset it gives
        // just "Carousel".
        return preset.isEmpty() ? cardType.name() : cardType.name() + "_" + preset;
    }
}
