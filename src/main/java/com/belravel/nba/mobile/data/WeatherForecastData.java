/*
 * Holds one forecast's image URL and text, each read from a child element of the node.
 */
package com.belravel.nba.mobile.data;

import com.belravel.common.android.xml.Node;

public class WeatherForecastData {
    public String imageUrl;
    public String text;

    public WeatherForecastData(Node node) {
      imageUrl = node.getTextForChild("ImageUrl");
      text = node.getTextForChild("Text");
    }
}
