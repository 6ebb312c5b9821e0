/*
 * Maps one row of the Events table for OrmLite. The caller-supplied event id is the primary key,
 * two long values hold dates, and three strings hold status and user action data. The enum status
 * is stored by its constant name, and the no-argument constructor lets OrmLite build rows when
 * reading.
 */
package com.rendarex.data.database.event;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.rendarex.data.model.SavedEventStatus;

@DatabaseTable(tableName = "Events")
public class SavedEvent {


    /**
     * The id is not generated, so the database assigns nothing. eventId must be set before saving,
     * and a second row with the same id clashes on the key.
     */
    @DatabaseField(generatedId = false, id = true)
    private int eventId;

    @DatabaseField
    private long addDate;

    @DatabaseField
    private long eventDate;

    @DatabaseField
    private String status;

    @DatabaseField
    private String userAction;

    @DatabaseField
    private String userActionType;

    public SavedEvent() {
    }

    /**
     * status must be non-null because its name() is taken here. A constant named X is stored as
     * the text "X".
     */
    public SavedEvent(int eventId, long addDate, long eventDate, SavedEventStatus status, String userAction, String userActionType) {
        this.eventId = eventId;
        this.addDate = addDate;
        this.eventDate = eventDate;
        this.status = status.name();
        this.userAction = userAction;
        this.userActionType = userActionType;
    }

    public long getAddDate() {
        return addDate;
    }

    public long getEventDate() {
        return eventDate;
    }

    public int getEventId() {
        return eventId;
    }

    public String getStatus() {
        return status;
    }

    public String getUserAction() {
        return userAction;
    }

    public String getUserActionType() {
        return userActionType;
    }

    public void setAddDate(long addDate) {
        this.addDate = addDate;
    }

    public void setEventDate(long eventDate) {
        this.eventDate = eventDate;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    /**
     * Takes raw text, unlike the constructor, so values that match no SavedEventStatus name can be
     * stored.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserAction(String userAction) {
        this.userAction = userAction;
    }

    public void setUserActionType(String userActionType) {
        this.userActionType = userActionType;
    }
}
