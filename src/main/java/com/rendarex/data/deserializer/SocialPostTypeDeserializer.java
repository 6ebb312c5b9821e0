/*
 * Gson deserializer that maps text, photo and video to SocialPostType constants and falls back to
 * TEXT for anything else.
 */
package com.rendarex.data.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.rendarex.data.model.socialpost.SocialPostType;

import java.lang.reflect.Type;

public final class SocialPostTypeDeserializer implements JsonDeserializer<SocialPostType> {
  /**
   * Stateless shared instance; the constructor is private.
   */
  public static final SocialPostTypeDeserializer INSTANCE = new SocialPostTypeDeserializer();

  private SocialPostTypeDeserializer() {
  }

  @Override
  public SocialPostType deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
    String value = jsonElement != null ? jsonElement.getAsString() : null;

    if (value != null) {
      switch (value) {
        case "text":
          return SocialPostType.TEXT;
        case "photo":
          return SocialPostType.PHOTO;
        case "video":
          return SocialPostType.VIDEO;
      }
    }

    // Unlike the sibling enum deserializers, this never returns null: "audio", "Photo" and a
    // missing element all become TEXT.
    return SocialPostType.TEXT;
  }

}
