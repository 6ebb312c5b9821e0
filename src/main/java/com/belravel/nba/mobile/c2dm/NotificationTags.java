/*
 * Builds the tag list from the feed's Tag children. getTag searches in order and returns the first
 * tag with that id, or null when none matches or the id is null.
 */
package com.belravel.nba.mobile.c2dm;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The push notification tags of the app, in the order of the tags feed (Tag children).
 */
public class NotificationTags extends ArrayList<NotificationTag> {

    public NotificationTags(Node node) {
        for (Node tag : node.getChildrenWithName("Tag")) {
            add(new NotificationTag(tag));
        }
    }

    public NotificationTag getTag(String tagId) {
        for (NotificationTag tag : this) {
            // tag_id is never null, because NotificationTag blanks missing ids, so this call
            // cannot throw.
            if (tag.tag_id.equals(tagId)) {
                return tag;
            }
        }
        return null;
    }
}
