package com.belravel.nba.mobile.messagecentre;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Messages are equal and hashed by receive time alone, so two messages with the same millisecond
 * count as one.
 */
public class Message implements Comparable<Message> {

    @SerializedName(value = "title")
    private String mTitle;

    @SerializedName(value = "alert")
    private String mAlert;

    @SerializedName(value = "app_id")
    private String mAppId;

    @SerializedName(value = "badge")
    private String mBadge;

    @SerializedName(value = "payload")
    private String mPayload;

    @SerializedName(value = "receive_time")
    private long mReceiveTime;

    @SerializedName(value = "sound")
    private String mSound;

    @SerializedName(value = "tag")
    private String mTag;

    /**
     * This field has no serialized name and is never set by compatMessageFrom, so it stays null
     * here.
     */
    private String attachmentURL;

    /**
     * Selection and seen state are stored with the message, since Gson writes every non-transient
     * field.
     */
    private boolean isSelected = false;
    private boolean isSeen = false;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSeen(boolean seen) {
        isSeen = seen;
    }

    public boolean isSeen() {
        return isSeen;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getAlert() {
        return mAlert;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getBadge() {
        return mBadge;
    }

    public String getPayload() {
        return mPayload;
    }

    public long getReceiveTime() {
        return mReceiveTime;
    }

    public String getSound() {
        return mSound;
    }

    public String getTag() {
        return mTag;
    }

    /**
     * Generate a notification model object from the given data.
     * {@link #mReceiveTime} is set to the current time, and it is the only field
     * used by {@link Message#equals(Object)} to compare two messages.
     *
     * @param alert - should maps to {@link #mAlert}
     * @param tag - should maps to {@link #mTag}
     * @param action - stored as "action" in {@link #mPayload}
     * @param attachmentURL - stored as "ycAttachmentUrl" in {@link #mPayload}
     * @param appId - should maps to {@link #mAppId}
     * @param title - should maps to {@link #mTitle}
     * @return message object
     */
    public static Message compatMessageFrom(String alert,
                                            String tag,
                                            String action,
                                            String attachmentURL,
                                            String appId,
                                            String title) {
        Message ret = new Message();
        ret.mTitle = title;
        ret.mAlert = alert;
        ret.mAppId = appId;
        // The receive time is the identity of the message, so two messages built in the same
        // millisecond collide in equals.
        ret.mReceiveTime = System.currentTimeMillis();
        ret.mTag = tag;
        JSONObject action_object = new JSONObject();
        try {
            action_object.put("action", action);
            action_object.put("ycAttachmentUrl", attachmentURL);
        } catch (JSONException e) {
            // do nothing, there is no payload
        }
        // The payload is always a JSON string, "{}" at least; a null action or URL removes that
        // key instead of storing null.
        ret.mPayload = action_object.toString();

        return ret;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Message)) {
            return false;
        }

        Message o = (Message) other;

        return this.mReceiveTime == o.mReceiveTime;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mReceiveTime);
    }

    @Override
    public int compareTo(Message o) {
        // The arguments are reversed, so sorting puts the newest first: a receive time of 200
        // sorts ahead of 100.
        return Long.compare(o.mReceiveTime, this.mReceiveTime);
    }
}
