/*
 * Gson deserializer that turns an object keyed by social network names into a list of SocialLink
 * entries. deserialize checks the input shape, then calls addLink once for each of the five known
 * keys, in a fixed order. addLink skips absent, JSON-null and empty values, so the list only holds
 * usable links.
 */
package com.rendarex.data.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.rendarex.data.model.SocialLink;
import com.rendarex.data.model.SocialLinkType;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SocialLinksDeserializer implements JsonDeserializer<List<SocialLink>> {

    public SocialLinksDeserializer() {
    }

    @Override
    public List<SocialLink> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        List<SocialLink> socialLinks = new ArrayList<>();

        // Arrays, primitives and null all give an empty list rather than null, so callers can
        // iterate the result without a check.
        if (!(json instanceof JsonObject)) {
            return socialLinks;
        }

        JsonObject jsonObject = (JsonObject) json;

        // The list follows this call order, not the key order in the JSON;
        // {"website":"w","facebook":"f"} yields FACEBOOK then WEBSITE.
        addLink(jsonObject, "facebook", socialLinks, SocialLinkType.FACEBOOK);
        addLink(jsonObject, "twitter", socialLinks, SocialLinkType.TWITTER);
        addLink(jsonObject, "instagram", socialLinks, SocialLinkType.INSTAGRAM);
        addLink(jsonObject, "youtube", socialLinks, SocialLinkType.YOUTUBE);
        addLink(jsonObject, "website", socialLinks, SocialLinkType.WEBSITE);

        return socialLinks;
    }

    private void addLink(final JsonObject jsonObject, final String property,
                         final List<SocialLink> socialLinks, final SocialLinkType type) {
        JsonElement element = jsonObject.get(property);
        // a missing key yields null, an explicit JSON null yields JsonNull
        if (element == null || isJsonNull(element)) {
            return;
        }

        // Only primitives are expected here, since a nested object or array is not treated as a
        // link string.
        String link = element.getAsString();

        // An empty string counts as no link, so {"twitter":""} adds nothing.
        if (link == null || "".equals(link)) {
            return;
        }

        socialLinks.add(new SocialLink(type, link));
    }

    private boolean isJsonNull(final JsonElement element) {
        return element instanceof JsonNull;
    }
}
