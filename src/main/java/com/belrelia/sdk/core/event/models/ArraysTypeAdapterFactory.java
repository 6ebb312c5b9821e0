package com.belrelia.sdk.core.event.models;

import com.belrelia.sdk.core.performers.models.ExternalPartnerInfo;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

/**
 * TypeAdapterFactory that deals with the way that the API returns Category arrays.
 *
 * A Category is an object enclosing an array of info.
 *
 * The API may return each of these arrays as an object whose keys are the category ids and whose
 * values are the info objects for each category. This Factory turns such an object into a
 * Category whose embedded array holds those info objects, each tagged with its category id.
 * Plain arrays are read as they are.
 *
 * e.g. { "17" => Category 1, "18" => Category 2 } ==> [ Category 1, Category 2 ]
 */

@Deprecated
public class ArraysTypeAdapterFactory implements TypeAdapterFactory {
    /**
     * Only Media and ExternalPartner values get the custom adapter; returning null makes Gson fall
     * back to its normal adapters for every other type.
     */
    @Override public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
        Class<? super T> originalType = type.getRawType();
        TypeAdapter<?> adapter;
        if (MediaInfo.Media.class.isAssignableFrom(originalType)) {
            adapter = new MediaTypeAdapter(this, gson);
        } else if (ExternalPartnerInfo.ExternalPartner.class.isAssignableFrom(originalType)){
            adapter = new PartnerTypeAdapter(this, gson);
        } else {
            return null;
        }
        @SuppressWarnings("unchecked") // the raw type checks above guarantee the adapter matches 'T'
                TypeAdapter<T> result = (TypeAdapter<T>) adapter;

        // nullSafe lets a JSON null become a null field, so read never receives a null token.
        return result.nullSafe();
    }

    private static class PartnerTypeAdapter  extends TypeAdapter<ExternalPartnerInfo.ExternalPartner> {
        private final TypeAdapter<ExternalPartnerInfo.ExternalPartner> adapter;
        private final TypeAdapter<ExternalPartnerInfo> infoTypeAdapter;
        private final TypeAdapter<JsonElement> elementAdapter;

        PartnerTypeAdapter(TypeAdapterFactory factory, Gson gson) {
            // Delegate adapters skip this factory, which keeps writing from recursing back into
            // this adapter.
            this.adapter = gson.getDelegateAdapter(factory, TypeToken.get(ExternalPartnerInfo.ExternalPartner.class));
            this.infoTypeAdapter = gson.getDelegateAdapter(factory, TypeToken.get(ExternalPartnerInfo.class));
            this.elementAdapter = gson.getAdapter(JsonElement.class);
        }

        @Override public ExternalPartnerInfo.ExternalPartner read(JsonReader reader) throws IOException {
            // Reading the whole value as a tree first lets the code check whether it is an object
            // or an array before mapping it.
            JsonElement element = elementAdapter.read(reader);
            ExternalPartnerInfo.ExternalPartner partner = new ExternalPartnerInfo.ExternalPartner();
            partner.partners = new ArrayList<>();
            // Object form is keyed by id; anything that is neither object nor array throws from
            // getAsJsonArray.
            if (element.isJsonObject()) {
                // keys are the partner ids
                for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                    ExternalPartnerInfo info = infoTypeAdapter.fromJsonTree(entry.getValue());
                    // The key must be a decimal integer, otherwise parseInt throws
                    // NumberFormatException and the whole read fails; e.g. key "17" gives
                    // partnerId 17.
                    info.partnerId = Integer.parseInt(entry.getKey());
                    partner.partners.add(info);
                }
            } else {
                // Array items keep whatever partnerId they carry in their own fields.
                for (JsonElement item : element.getAsJsonArray()) {
                    partner.partners.add(infoTypeAdapter.fromJsonTree(item));
                }
            }
            return partner;
        }
        @Override public void write(JsonWriter writer, ExternalPartnerInfo.ExternalPartner value) throws IOException {
            // Writing uses the default layout, so output is not the keyed object form that read
            // accepts and round trips can change shape.
            adapter.write(writer, value);
        }
    }

    private static class MediaTypeAdapter extends TypeAdapter<MediaInfo.Media> {
        private final TypeAdapter<MediaInfo.Media> mediaAdapter;
        private final TypeAdapter<MediaInfo> mediaInfoTypeAdapter;
        private final TypeAdapter<JsonElement> elementAdapter;

        MediaTypeAdapter(TypeAdapterFactory factory, Gson gson) {
            this.mediaAdapter = gson.getDelegateAdapter(factory, TypeToken.get(MediaInfo.Media.class));
            this.mediaInfoTypeAdapter = gson.getDelegateAdapter(factory, TypeToken.get(MediaInfo.class));
            this.elementAdapter = gson.getAdapter(JsonElement.class);
        }

        @Override public MediaInfo.Media read(JsonReader reader) throws IOException {
            // Same approach as partners: a keyed object or a plain array both become one list.
            JsonElement element = elementAdapter.read(reader);
            MediaInfo.Media media = new MediaInfo.Media();
            media.media = new ArrayList<>();
            if (element.isJsonObject()) {
                // keys are the category ids
                for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                    MediaInfo info = mediaInfoTypeAdapter.fromJsonTree(entry.getValue());
                    // Key "17" gives categoryId 17; a non-numeric key throws and aborts parsing.
                    info.categoryId = Integer.parseInt(entry.getKey());
                    media.media.add(info);
                }
            } else {
                for (JsonElement item : element.getAsJsonArray()) {
                    media.media.add(mediaInfoTypeAdapter.fromJsonTree(item));
                }
            }
            return media;
        }
        @Override public void write(JsonWriter writer, MediaInfo.Media value) throws IOException {
            mediaAdapter.write(writer, value);
        }
    }
}
