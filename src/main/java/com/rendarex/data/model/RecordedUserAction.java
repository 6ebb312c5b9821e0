/*
 * ORMLite row for one recorded user action. The database generates the id on insert, so it reads 0
 * until the row is created. The constructor sets every other field once, except extra, which is
 * the only field with a setter and stays null until set. The empty constructor lets ORMLite
 * rebuild rows when querying.
 */
package com.rendarex.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A user action recorded on the device, kept until the sync sends it.
 */
@DatabaseTable(tableName = "recorded_user_action")
public class RecordedUserAction {
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private long time;

    @DatabaseField
    private String userId;

    /**
     * eventId and venueId are plain ints, never null, so a row always stores a number for them.
     * Rows built through the empty constructor store 0.
     */
    @DatabaseField
    private int eventId;

    @DatabaseField
    private int venueId;

    @DatabaseField
    private String screenName;

    @DatabaseField
    private String actionType;

    @DatabaseField
    private String extra;

    public RecordedUserAction() {
    }

    /**
     * Takes neither id nor extra: the database supplies id, and setExtra supplies extra.
     */
    public RecordedUserAction(long time, String userId, int eventId, int venueId, String screenName, String actionType) {
        this.time = time;
        this.userId = userId;
        this.eventId = eventId;
        this.venueId = venueId;
        this.screenName = screenName;
        this.actionType = actionType;
    }

    public int getId() {
        return id;
    }

    public long getTime() {
        return time;
    }

    public String getUserId() {
        return userId;
    }

    public int getEventId() {
        return eventId;
    }

    public int getVenueId() {
        return venueId;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getActionType() {
        return actionType;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
