/*
 * Gson deserializer that maps source strings to SocialPostSource constants, and returns null for
 * unknown values or a missing element.
 */
package com.rendarex.data.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.rendarex.data.model.socialpost.SocialPostSource;

import java.lang.reflect.Type;

public final class SocialPostSourceDeserializer implements JsonDeserializer<SocialPostSource> {
  /**
   * Stateless shared instance, the only one because the constructor is private.
   */
  public static final SocialPostSourceDeserializer INSTANCE = new SocialPostSourceDeserializer();

  private SocialPostSourceDeserializer() {
  }

  @Override
  public SocialPostSource deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
    String value = jsonElement != null ? jsonElement.getAsString() : null;

    if (value != null) {
      switch (value) {
        // The whole string must match, colon included; a bare "twitter" returns null, unlike
        // "facebook" and "instagram", which match on the plain name.
        case "twitter:tweet":
          return SocialPostSource.TWITTER;
        case "facebook":
          return SocialPostSource.FACEBOOK;
        case "instagram":
          return SocialPostSource.INSTAGRAM;
      }
    }

    return null;
  }

}
