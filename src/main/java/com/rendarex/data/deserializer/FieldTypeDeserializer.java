/*
 * Gson deserializer that maps the strings text, number, phoneNumber and radio to FieldType
 * constants, and returns null for any other string or a missing element.
 */
package com.rendarex.data.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.rendarex.data.client.model.v2.dynamicForms.FieldType;

import java.lang.reflect.Type;

public final class FieldTypeDeserializer implements JsonDeserializer<FieldType> {
  /**
   * Stateless shared instance; the private constructor means callers register this object rather
   * than creating their own.
   */
  public static final FieldTypeDeserializer INSTANCE = new FieldTypeDeserializer();

  private FieldTypeDeserializer() {
  }

  @Override
  public FieldType deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
    // Matching is case-sensitive, so "Text" or "phone_number" falls through to null.
    String value = jsonElement != null ? jsonElement.getAsString() : null;

    if (value != null) {
      switch (value) {
        case "text":
          return FieldType.TEXT;
        case "number":
          return FieldType.NUMBER;
        case "phoneNumber":
          return FieldType.PHONE_NUMBER;
        case "radio":
          return FieldType.RADIO;
      }
    }

    return null;
  }

}
