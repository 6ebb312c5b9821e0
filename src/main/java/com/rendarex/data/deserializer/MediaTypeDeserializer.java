/*
 * Gson deserializer that maps the strings NEWS, GALLERY, VIDEO and EXTERNALVIDEO to MediaType
 * constants, and returns null for any other string or a missing element.
 */
package com.rendarex.data.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.rendarex.data.model.news.MediaType;

import java.lang.reflect.Type;

public final class MediaTypeDeserializer implements JsonDeserializer<MediaType> {
  /**
   * Stateless shared instance, reachable only through this field because the constructor is
   * private.
   */
  public static final MediaTypeDeserializer INSTANCE = new MediaTypeDeserializer();

  private MediaTypeDeserializer() {
  }

  @Override
  public MediaType deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
    String value = jsonElement != null ? jsonElement.getAsString() : null;

    if (value != null) {
      switch (value) {
        case "NEWS":
          return MediaType.NEWS;
        case "GALLERY":
          return MediaType.GALLERY;
        case "VIDEO":
          return MediaType.VIDEO;
        // Only the exact uppercase spelling matches, so "externalVideo" returns null.
        case "EXTERNALVIDEO":
          return MediaType.EXTERNALVIDEO;
      }
    }

    return null;
  }

}
