// Stand-in for the Meridian maps SDK (its core is not served by the registry): called members only.
// A map (one floor) of the venue, from the map server's maps list.
package com.valrorio.meridian.maps;

import com.valrorio.meridian.editor.EditorKey;

import org.json.JSONObject;

import java.io.Serializable;

public class MapInfo implements Serializable {

    private final EditorKey key;
    private final String name;
    private final EditorKey groupKey;
    private final String groupName;
    private final int level;
    private final String levelLabel;

    public MapInfo(EditorKey appKey, JSONObject json) {
        key = EditorKey.forMap(json.optString("id"), appKey);
        name = json.optString("name", null);
        String group = json.optString("group_id", "");
        groupKey = group.isEmpty() ? null : new EditorKey(group, appKey);
        groupName = json.optString("group_name", null);
        level = json.optInt("level", 0);
        levelLabel = json.optString("level_label", null);
    }

    public EditorKey getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public EditorKey getGroupKey() {
        return groupKey;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getLevel() {
        return level;
    }

    public String getLevelLabel() {
        return levelLabel;
    }

    @Override
    public String toString() {
        return name;
    }
}
