/*
 * Gson deserializer that maps the strings tab, navigation and extended to MenuTypes constants,
 * with null for anything else or a missing element.
 */
package com.rendarex.data.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.rendarex.data.client.model.menu.MenuTypes;

import java.lang.reflect.Type;

public final class MenuTypesDeseriallizer implements JsonDeserializer<MenuTypes> {
  /**
   * Stateless shared instance; the constructor is private.
   */
  public static final MenuTypesDeseriallizer INSTANCE = new MenuTypesDeseriallizer();

  private MenuTypesDeseriallizer() {
  }

  @Override
  public MenuTypes deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
    String value = jsonElement != null ? jsonElement.getAsString() : null;

    if (value != null) {
      // Case-sensitive, so "Tab" or "NAVIGATION" returns null.
      switch (value) {
        case "tab":
          return MenuTypes.TAB;
        case "navigation":
          return MenuTypes.NAVIGATION;
        case "extended":
          return MenuTypes.EXTENDED;
      }
    }

    return null;
  }

}
