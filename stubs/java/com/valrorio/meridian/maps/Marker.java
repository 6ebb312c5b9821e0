// Stand-in for the Meridian maps SDK (its core is not served by the registry): called members only.
// A marker on the map at a point in map coordinates, anchored at a fraction of its bitmap's size.
package com.valrorio.meridian.maps;

import com.valrorio.meridian.maprender.TextureProvider;

public abstract class Marker extends TextureProvider {

    /** Told when a marker's look changes. */
    public interface MarkerListener {
        void onMarkerChanged(Marker marker);
    }

    private float x;
    private float y;
    private float anchorX;
    private float anchorY;
    private float scale = 1.0f;
    private int width;
    private int height;
    private boolean collision = true;
    private float weight;
    private boolean showsCallout = true;
    private boolean disabled;
    private float minZoomLevel;
    private float maxZoomLevel = Float.MAX_VALUE;
    private String name;
    private String details;
    private MarkerListener listener;

    protected Marker(float x, float y, float anchorX, float anchorY) {
        this(x, y, anchorX, anchorY, 1.0f);
    }

    protected Marker(float x, float y, float anchorX, float anchorY, float scale) {
        this.x = x;
        this.y = y;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.scale = scale;
    }

    public float[] getPosition() {
        return new float[]{x, y};
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float[] getAnchor() {
        return new float[]{anchorX, anchorY};
    }

    public void setAnchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    public int[] getSize() {
        return new int[]{width, height};
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setCollision(boolean collision) {
        this.collision = collision;
    }

    public boolean getCollision() {
        return collision;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getWeight() {
        return weight;
    }

    public void setShowsCallout(boolean showsCallout) {
        this.showsCallout = showsCallout;
    }

    public boolean getShowsCallout() {
        return showsCallout;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setMinZoomLevel(float minZoomLevel) {
        this.minZoomLevel = minZoomLevel;
    }

    public void setMaxZoomLevel(float maxZoomLevel) {
        this.maxZoomLevel = maxZoomLevel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getDetails() {
        return details;
    }

    public String getCalloutTitle() {
        return getName();
    }

    public void setListener(MarkerListener listener) {
        this.listener = listener;
    }

    public boolean canBeSelected() {
        return !disabled;
    }

    @Override
    public void invalidate(boolean redraw) {
        super.invalidate(redraw);
        if (listener != null) listener.onMarkerChanged(this);
    }
}
