/*
 * Holds the id, name, action and subscription id of a video event, all set once by the constructor
 * in that order and read only through getters; AdditionalProperties has matching videoId,
 * videoName, videoAction and videoSubscriptionId keys.
 */
package com.belravel.lfp.hockeyApp.events;

public class HockeyAppVideoEvent {
    private String videoId;
    private String videoName;
    private String videoAction;
    private String videoSubscriptionId;

    public HockeyAppVideoEvent(String videoId, String videoName, String videoAction, String videoSubscriptionId) {
        this.videoId = videoId;
        this.videoName = videoName;
        this.videoAction = videoAction;
        this.videoSubscriptionId = videoSubscriptionId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoAction() {
        return videoAction;
    }


    public String getVideoSubscriptionId() {
        return videoSubscriptionId;
    }

}
