// Stand-in for the Meridian maps SDK (its core is not served by the registry): called members only.
// How a placemark's marker looks: icon, colours, padding and text.
package com.valrorio.meridian.maps;

import com.valrorio.meridian.editor.Placemark;

public class PlacemarkMarkerOptions {

    private int icon;
    private int iconColor;
    private int iconPadding;
    private boolean showsTextOnMap = true;
    private float textSize = 12f;

    public static PlacemarkMarkerOptions fromPlacemark(Placemark placemark) {
        PlacemarkMarkerOptions options = new PlacemarkMarkerOptions();
        options.iconColor = placemark.getColor();
        return options;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getIconColor() {
        return iconColor;
    }

    public void setIconColor(int iconColor) {
        this.iconColor = iconColor;
    }

    public int getIconPadding() {
        return iconPadding;
    }

    public void setIconPadding(int iconPadding) {
        this.iconPadding = iconPadding;
    }

    public boolean showsTextOnMap() {
        return showsTextOnMap;
    }

    public void setShowsTextOnMap(boolean showsTextOnMap) {
        this.showsTextOnMap = showsTextOnMap;
    }

    /** The text size in dp. */
    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTextSizeInDP(float textSize) {
        this.textSize = textSize;
    }
}
