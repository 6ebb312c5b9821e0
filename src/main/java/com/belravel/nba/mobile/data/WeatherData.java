/*
 * Extends ArrayList so the object itself is the list of forecasts from the WeatherForecasts child,
 * with the title and subtitle kept as extra fields.
 */
package com.belravel.nba.mobile.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class WeatherData extends ArrayList<WeatherForecastData> {
    public String title;
    public String subtitle;

    public WeatherData(Node node) {
      title = node.getTextForChild("Title");
      subtitle = node.getTextForChild("Subtitle");


      Node forecastNode = node.getChildWithName("WeatherForecasts");
      for (Node fn : forecastNode.getChildrenWithName("WeatherForecast")) {
        // super.add appends each forecast to this list in document order.
        super.add(new WeatherForecastData(fn));
      }
    }

}
