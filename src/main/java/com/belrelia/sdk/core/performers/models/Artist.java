/*
 * Gson-mapped artist record whose fields are filled from JSON keys such as performerId and
 * major_category_id and read through getters only; it has no setters.
 */
package com.belrelia.sdk.core.performers.models;

import com.belrelia.sdk.core.event.models.Event;
import com.belrelia.sdk.core.event.models.EventCategory;
import com.belrelia.sdk.core.event.models.MediaInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Model for an artist/performer */

public class Artist {

    @SerializedName("performerId")
    private long artistId;

    /**
     * Boxed so a missing major_category_id stays null instead of 0; getCategory hands that value
     * to EventCategory.fromValue unchanged.
     */
    @SerializedName("major_category_id")
    private Integer category;

    @SerializedName("name")
    private String name;

    @SerializedName("bio")
    private String bio;

    @SerializedName("url")
    private String url;

    @SerializedName("events")
    private List<Event> events;

    @SerializedName("media")
    private MediaInfo.Media media;

    public String getBio() {
        return bio;
    }

    public EventCategory getCategory() {
        return EventCategory.fromValue(category);
    }

    public List<Event> getEvents() {
        return events;
    }

    public long getId() {
        return artistId;
    }

    /**
     * Helper method that returns the image file name of media id 19, or null.
     */
    public String getImage() {
        if (media == null) return null;
        // Looks up the fixed id 19 only, so images stored under other ids are never returned by
        // this method.
        MediaInfo info = media.getImageForId(19);
        if (info == null) return null;
        return info.fileName;
    }

    public MediaInfo.Media getMedia() {
        return media;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
